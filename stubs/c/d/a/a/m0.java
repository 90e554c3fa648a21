// Stand-in for the media engine's player interface (its short name here); the engine can't run in this build.
package c.d.a.a;

public interface m0 {

    /** Sets play-when-ready. */
    void a(boolean playWhenReady);

    /** Play when ready? */
    boolean k();

    /** The position in ms. */
    long u();

    /** Adds a listener. */
    void a(a_2 listener);

    /** Seeks to a position in a window. */
    void a(int windowIndex, long positionMs);

    /** A player listener. */
    interface a_2 {
        /** Play-when-ready or the state changed: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void a(boolean playWhenReady, int playbackState);

        /** A playback error. */
        void a(v error);

        /** A position discontinuity. */
        void c(int reason);
    }
}
