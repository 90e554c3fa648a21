// Stand-in for the media engine's bandwidth meter singleton (its short name here).
package a.a.a.a;

import android.content.Context;

import c.d.a.a.g1.f;

public class a_2 {

    public static f b(Context context) {
        return new f();
    }
}
