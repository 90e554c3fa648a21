// Stand-in for the media engine's progressive media source (its short name here): it reads nothing and keeps its URI.
package c.d.a.a.c1;

import android.net.Uri;

import c.d.a.a.g1.r;
import c.d.a.a.g1.u;
import c.d.a.a.y0.e;

public class a0 implements v {

    public final Uri uri;

    public a0(Uri uri, r dataSourceFactory, e extractorsFactory, u loadErrorPolicy, String customCacheKey,
              int continueLoadingCheckIntervalBytes, Object tag) {
        this.uri = uri;
    }
}
