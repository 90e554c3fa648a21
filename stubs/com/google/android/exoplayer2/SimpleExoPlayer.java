// Stand-in for the media engine's player: it decodes and shows nothing, and keeps the
// state that its callers read back: play-when-ready, the playback state, the position and the prepared source.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer extends BasePlayer {

    public final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    public MediaSource source;
    public boolean playWhenReady;
    public int playbackState = 1;
    public int windowIndex;
    public long positionMs;

    /**
     * Ignores every argument, which ExoPlayer uses to build its renderers, track selection and
     * loading.
     */
    public SimpleExoPlayer(Context context, DefaultRenderersFactory renderersFactory, TrackSelector trackSelector,
                           DefaultLoadControl loadControl, Object drmSessionManager, BandwidthMeter bandwidthMeter,
                           AnalyticsCollector.Factory analyticsCollectorFactory, Looper looper) {
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyListeners();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public long getCurrentPosition() {
        // Stays where the last seek or prepare left it, whereas ExoPlayer's position advances
        // during playback.
        return positionMs;
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = Math.max(0, positionMs);
        if (playbackState == 4) {
            setPlaybackState(3);
        }
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        source = mediaSource;
        windowIndex = 0;
        positionMs = 0;
        // Goes straight to ready (3), whereas ExoPlayer passes through buffering (2) while the
        // source loads.
        setPlaybackState(3);
    }

    @Override
    public void release() {
        listeners.clear();
        playbackState = 1;
    }

    /** What the renderers report when the media runs out: the host's part, as no media is decoded here. */
    public void reachEnd() {
        setPlaybackState(4);
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
