// Stand-in for the media engine's playback controls view (its short name here): an empty view, shown or hidden.
package c.d.a.a.f1;

import android.content.Context;
import android.widget.FrameLayout;

public class e extends FrameLayout {

    public e(Context context) {
        super(context);
    }

    /** Shown? */
    public boolean d() {
        return getVisibility() == VISIBLE;
    }
}
