// Stand-in for the media engine's renderers factory (its short name here): construct-only.
package c.d.a.a;

import android.content.Context;

public class u {
    public u(Context context) {
    }
}
