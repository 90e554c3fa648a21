// Stand-in for the media engine's video view: it shows no video; it keeps its player, its resize mode and its
// controls view, shown or hidden.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    public Player player;
    public final PlayerControlView controller;
    public int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    public boolean controllerAutoShow = true;
    public boolean useController = true;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new PlayerControlView(context);
        controller.setVisibility(GONE);
        addView(controller);
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        // Only stored; ExoPlayer's view also attaches it to its surface and controls.
        this.player = player;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
        // Only stored; ExoPlayer's view uses it to show controls automatically as playback
        // changes.
        this.controllerAutoShow = controllerAutoShow;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) {
            hideController();
        }
    }

    public void hideController() {
        controller.setVisibility(GONE);
    }

    /** Shows the controls, when they are in use. */
    public void showController() {
        if (useController) {
            controller.setVisibility(VISIBLE);
        }
    }
}
