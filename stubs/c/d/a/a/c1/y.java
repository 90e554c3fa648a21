// Stand-in for the media engine's merging media source (its short name here): keeps the sources it merges.
package c.d.a.a.c1;

public class y implements v {

    public final v[] sources;

    public y(v... sources) {
        this.sources = sources;
    }
}
