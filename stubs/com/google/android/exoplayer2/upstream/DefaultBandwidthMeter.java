// Stand-in for the media engine's bandwidth meter: one instance, measuring nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultBandwidthMeter implements BandwidthMeter {

    private static DefaultBandwidthMeter singletonInstance;

    public static synchronized DefaultBandwidthMeter getSingletonInstance(Context context) {
        if (singletonInstance == null) {
            singletonInstance = new DefaultBandwidthMeter();
        }
        return singletonInstance;
    }
}
