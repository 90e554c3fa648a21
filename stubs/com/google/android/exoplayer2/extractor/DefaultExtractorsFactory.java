// Stand-in for the media engine's extractors factory: construct-only.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
