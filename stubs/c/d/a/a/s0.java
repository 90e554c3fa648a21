// Stand-in for the media engine's player (its short name here): it decodes and shows nothing, and keeps the
// state that its callers read back: play-when-ready, the playback state, the position and the prepared source.
package c.d.a.a;

import android.content.Context;
import android.os.Looper;

import c.d.a.a.e1.m;
import c.d.a.a.g1.f;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class s0 extends n {

    public final List<m0.a_2> listeners = new CopyOnWriteArrayList<>();
    public c.d.a.a.c1.v source;
    public boolean playWhenReady;
    public int playbackState = 1;
    public int windowIndex;
    public long positionMs;

    public s0(Context context, u renderersFactory, m trackSelector, s loadControl, Object drmSessionManager,
              f bandwidthMeter, c.d.a.a.u0.a_2.a_3 analyticsCollector, Looper looper) {
    }

    @Override
    public void a(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyListeners();
        }
    }

    @Override
    public boolean k() {
        return playWhenReady;
    }

    @Override
    public long u() {
        return positionMs;
    }

    @Override
    public void a(m0.a_2 listener) {
        listeners.add(listener);
    }

    @Override
    public void a(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = Math.max(0, positionMs);
        if (playbackState == 4) {
            setPlaybackState(3);
        }
    }

    @Override
    public int s() {
        return windowIndex;
    }

    @Override
    public void a(c.d.a.a.c1.v mediaSource) {
        source = mediaSource;
        windowIndex = 0;
        positionMs = 0;
        setPlaybackState(3);
    }

    @Override
    public void a() {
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
        for (m0.a_2 listener : listeners) {
            listener.a(playWhenReady, playbackState);
        }
    }
}
