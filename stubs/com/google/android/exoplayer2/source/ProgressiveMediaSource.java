// Stand-in for the media engine's progressive media source: it reads nothing and keeps its URI.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

public class ProgressiveMediaSource implements MediaSource {

    public final Uri uri;

    public ProgressiveMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                  DefaultExtractorsFactory extractorsFactory,
                                  DefaultLoadErrorHandlingPolicy loadErrorPolicy, String customCacheKey,
                                  int continueLoadingCheckIntervalBytes, Object tag) {
        // Keeps only the URI; ExoPlayer's source also loads media through the given factories.
        this.uri = uri;
    }
}
