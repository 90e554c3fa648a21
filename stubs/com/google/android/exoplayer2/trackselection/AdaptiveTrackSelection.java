// Stand-in for the media engine's adaptive track selection: its factory, construct-only.
package com.google.android.exoplayer2.trackselection;

public class AdaptiveTrackSelection {

    public static class Factory {
    }
}
