// Stand-in for the media engine's load error policy: construct-only.
package com.google.android.exoplayer2.upstream;

public class DefaultLoadErrorHandlingPolicy {
}
