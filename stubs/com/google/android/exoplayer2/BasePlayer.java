// Stand-in for the media engine's base player.
package com.google.android.exoplayer2;

public abstract class BasePlayer implements ExoPlayer {

    @Override
    public final void seekTo(long positionMs) {
        seekTo(getCurrentWindowIndex(), positionMs);
    }
}
