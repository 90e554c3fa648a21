// Stand-in for the media engine's video view: it shows no video; it keeps its player, its resize mode and its
// controls view, shown or hidden.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.d.a.a.f1.e;
import c.d.a.a.m0;

public class PlayerView extends FrameLayout {

    public m0 player;
    public final e i_2;
    public int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    public boolean controllerAutoShow = true;
    public boolean useController = true;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        i_2 = new e(context);
        i_2.setVisibility(GONE);
        addView(i_2);
    }

    public m0 getPlayer() {
        return player;
    }

    public void setPlayer(m0 player) {
        this.player = player;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
        this.controllerAutoShow = controllerAutoShow;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) {
            c();
        }
    }

    /** Hides the controls. */
    public void c() {
        i_2.setVisibility(GONE);
    }

    /** Shows the controls, when they are in use. */
    public void f() {
        if (useController) {
            i_2.setVisibility(VISIBLE);
        }
    }
}
