// Stand-in for the media engine's base player (its short name here).
package c.d.a.a;

public abstract class n implements w {

    /** Seeks in the current window. */
    public final void a(long positionMs) {
        a(s(), positionMs);
    }

    /** The current window index. */
    public abstract int s();
}
