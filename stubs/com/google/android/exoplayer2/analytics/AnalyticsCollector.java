// Stand-in for the media engine's analytics collector: construct-only.
package com.google.android.exoplayer2.analytics;

public class AnalyticsCollector {

    public static class Factory {
    }
}
