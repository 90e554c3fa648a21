// Stand-in for the media engine's player interface; the engine can't run in this build.
package com.google.android.exoplayer2;

public interface Player {

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    /** The position in ms. */
    long getCurrentPosition();

    void addListener(EventListener listener);

    /** Seeks to a position in the current window. */
    void seekTo(long positionMs);

    void seekTo(int windowIndex, long positionMs);

    int getCurrentWindowIndex();

    /** A player listener. */
    interface EventListener {
        /** Play-when-ready or the state changed: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity(int reason);
    }
}
