// Stand-in for the media engine's single-sample (subtitle) source: keeps its URI and format.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

public class SingleSampleMediaSource implements MediaSource {

    public final Uri uri;
    public final Format format;

    public SingleSampleMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, Format format,
                                   long durationUs, DefaultLoadErrorHandlingPolicy loadErrorPolicy,
                                   boolean treatLoadErrorsAsEndOfStream, Object tag, Object eventListener) {
        // Keeps URI and format only; ExoPlayer's source also uses duration and loading settings.
        this.uri = uri;
        this.format = format;
    }
}
