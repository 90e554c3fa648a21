// Stand-in for the media engine's merging media source: keeps the sources it merges.
package com.google.android.exoplayer2.source;

public class MergingMediaSource implements MediaSource {

    public final MediaSource[] sources;

    public MergingMediaSource(MediaSource... sources) {
        this.sources = sources;
    }
}
