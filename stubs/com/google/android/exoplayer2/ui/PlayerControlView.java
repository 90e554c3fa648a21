// Stand-in for the media engine's playback controls view: an empty view, shown or hidden.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class PlayerControlView extends FrameLayout {

    public PlayerControlView(Context context) {
        super(context);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
