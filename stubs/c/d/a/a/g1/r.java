// Stand-in for the media engine's data source factory (its short name here): construct-only.
package c.d.a.a.g1;

import android.content.Context;

public class r {
    public r(Context context, String userAgent) {
    }
}
