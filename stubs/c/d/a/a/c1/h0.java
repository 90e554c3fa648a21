// Stand-in for the media engine's single-sample (subtitle) source (its short name here): keeps its URI and format.
package c.d.a.a.c1;

import android.net.Uri;

import c.d.a.a.b0;
import c.d.a.a.g1.r;
import c.d.a.a.g1.u;

public class h0 implements v {

    public final Uri uri;
    public final b0 format;

    public h0(Uri uri, r dataSourceFactory, b0 format, long durationUs, u loadErrorPolicy,
              boolean treatLoadErrorsAsEndOfStream, Object tag, Object eventListener) {
        this.uri = uri;
        this.format = format;
    }
}
