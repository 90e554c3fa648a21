// Stand-in for the media engine's track selector type.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
