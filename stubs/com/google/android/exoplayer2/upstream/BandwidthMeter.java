// Stand-in for the media engine's bandwidth meter type.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
