// Stand-in for the media engine's track format (its short name here): it keeps the MIME type and language.
package c.d.a.a;

public class b0 {

    public final String sampleMimeType;
    public final String language;

    private b0(String sampleMimeType, String language) {
        this.sampleMimeType = sampleMimeType;
        this.language = language;
    }

    /** A text track's format. */
    public static b0 a(String id, String sampleMimeType, String codecs, int bitrate, int selectionFlags,
                       String language, Object drmInitData, long subsampleOffsetUs) {
        return new b0(sampleMimeType, language);
    }
}
