// Stand-in for the media engine's player with a source (its short name here).
package c.d.a.a;

public interface w extends m0 {

    /** Prepares a media source. */
    void a(c.d.a.a.c1.v mediaSource);

    /** Releases the player. */
    void a();
}
