// Stand-in for the media engine's renderers factory: construct-only.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    /**
     * Ignores the context, which ExoPlayer keeps for building renderers.
     */
    public DefaultRenderersFactory(Context context) {
    }
}
