// Stand-in for the media engine's track format: it keeps the MIME type and language.
package com.google.android.exoplayer2;

public class Format {

    public final String sampleMimeType;
    public final String language;

    private Format(String sampleMimeType, String language) {
        this.sampleMimeType = sampleMimeType;
        this.language = language;
    }

    /** A text track's format. */
    public static Format createTextSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
                                                int selectionFlags, String language, Object drmInitData,
                                                long subsampleOffsetUs) {
        // Keeps only the MIME type and language, unlike ExoPlayer, which stores the other
        // arguments too.
        return new Format(sampleMimeType, language);
    }
}
