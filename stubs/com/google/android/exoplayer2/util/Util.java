// Stand-in for the media engine's utilities: the SDK level and the player's looper.
package com.google.android.exoplayer2.util;

import android.os.Build;
import android.os.Looper;

public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /** This thread's looper, or the main one. */
    public static Looper getCurrentOrMainLooper() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }
}
