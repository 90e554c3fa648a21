// Stand-in for the media engine's utilities (its short name here): the SDK level and the player's looper.
package c.d.a.a.h1;

import android.os.Build;
import android.os.Looper;

public final class c0 {

    public static final int a = Build.VERSION.SDK_INT;

    /** This thread's looper, or the main one. */
    public static Looper a() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }
}
