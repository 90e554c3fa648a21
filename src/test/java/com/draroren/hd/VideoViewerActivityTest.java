/*
 * Drives VideoViewerActivity end to end through a Host, launching with one video or a saved
 * two-item playlist. Tests click views, feed synthetic touch events, run lifecycle steps and open
 * dialogs, then check the player's source, position and play state, the title and overlay texts,
 * the notification control and saved preferences. Helpers that act on the app run the main looper
 * afterwards, so posted work and started-service intents land before the assertions.
 */
package com.draroren.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.draroren.hd.Activities.VideoViewerActivity;
import com.draroren.hd.Services.MediaService;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.media.player.data.PlaybackPrefs;
import com.media.player.dialogs.ItemInfoDialog;
import com.media.player.dialogs.OptionsDialog;
import com.media.player.listeners.SubtitleSelectionListener;
import com.mxs.videoplayhdss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.state.PipMode;

@RunWith(RobolectricTestRunner.class)
public class VideoViewerActivityTest {

    /**
     * The %20 stays encoded in the URI; the title is expected decoded and without its extension,
     * as "My Movie".
     */
    static final Uri MOVIE = Uri.parse("file:///sdcard/Movies/My%20Movie.mp4");

    final Host host = new Host();
    VideoViewerActivity activity;

    VideoViewerActivity launchPlaylist(int index) {
        host.savePlaylist(index, "/videos/a.mp4", "/videos/b.mp4");
        // A null video launches with no intent data, which is playlist mode.
        return activity = host.launch(null);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        host.run();
    }

    void touch(int action, float x, float y, long time) {
        // Down time and meta state are always 0; only the event time moves along a gesture.
        activity.playerView.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    void swipe(float x0, float y0, float x1, float y1) {
        // A move at 50 ms and an up at 60 ms make a fast drag from the first point to the second.
        touch(MotionEvent.ACTION_DOWN, x0, y0, 0);
        touch(MotionEvent.ACTION_MOVE, x1, y1, 50);
        touch(MotionEvent.ACTION_UP, x1, y1, 60);
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y, 0);
        touch(MotionEvent.ACTION_UP, x, y, 50);
        // Down and up 50 ms apart, at one point, keep it a tap rather than a long press.
        host.run();
    }

    void leaveAndComeBack() {
        // Takes the activity away and back without destroying it.
        host.activity.pause().stop().restart().start().resume();
        host.run();
    }

    /** Pauses at 7 s, leaves the screen and comes back: the player must still be paused at 7 s. */
    void pauseAt7sLeaveAndComeBack() {
        host.player().seekTo(0, 7000);
        host.service.get().setPlaying(false);
        leaveAndComeBack();
        assertFalse(host.player().getPlayWhenReady());
        assertEquals(7000, host.player().getCurrentPosition());
    }

    String itemInfo() {
        click(R.id.title_holder_id);
        DialogFragment info = dialog("");
        assertTrue(info instanceof ItemInfoDialog);
        // The message is the item's raw URI string.
        return ((TextView) info.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    DialogFragment dialog(String tag) {
        // DialogFragment.show commits its transaction later on the main thread, so the looper is
        // idled before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void opensTheVideoOfTheIntent() {
        activity = host.launch(MOVIE);
        assertEquals(MOVIE, host.playingUri());
        assertTrue(host.player().getPlayWhenReady());
        assertEquals("My Movie", activity.titleView.getText().toString());
        // A single video hides previous and next; the service runs in the foreground under
        // notification 11 showing pause, and the info dialog shows the URI still encoded.
        assertEquals(View.GONE, activity.prevButton.getVisibility());
        assertEquals(View.GONE, activity.nextButton.getVisibility());
        assertEquals(11, shadowOf(host.service.get()).getLastForegroundNotificationId());
        assertEquals("pause", host.notificationControl());
        assertEquals(MOVIE.toString(), itemInfo());
    }

    @Test
    public void playsTheSavedPlaylistsCurrentItem() {
        launchPlaylist(1);
        // Index 1 picks b.mp4's document URI, whose last segment comes back as the title through
        // Documents; "lstPldIndx" is expected to hold 1.
        assertEquals(Uri.parse("content://host.documents/videos/b.mp4"), host.playingUri());
        assertEquals(1, activity.playbackPrefs.prefs.getInt("lstPldIndx", 0));
        assertEquals("b.mp4", activity.titleView.getText().toString());
    }

    @Test
    public void nextAndPreviousStepThroughThePlaylistWithoutWrapping() {
        launchPlaylist(0);
        // Previous at index 0 and next at index 1 change nothing, so the list never wraps.
        click(R.id.btn_prev);
        assertEquals("a.mp4", activity.titleView.getText().toString());
        click(R.id.btn_next);
        assertEquals("b.mp4", activity.titleView.getText().toString());
        click(R.id.btn_next);
        assertEquals(Uri.parse("content://host.documents/videos/b.mp4"), host.playingUri());
        assertEquals(1, activity.playbackPrefs.getCurrentIndex());
        click(R.id.btn_prev);
        assertEquals("a.mp4", activity.titleView.getText().toString());
        assertEquals(Uri.parse("content://host.documents/videos/a.mp4"), host.playingUri());
    }

    @Test
    public void picksSubtitlesThatPlayWithTheVideoWhereItWas() {
        activity = host.launch(MOVIE);
        // The read permission is granted before the subtitle button is clicked, and the file
        // picker dialog is expected to show.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(R.id.button_subtitles);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FilePickerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        host.player().seekTo(0, 7000);
        host.service.get().setPlaying(false);
        // Calls the listener as a pick would; the merged source is expected to pair the video with
        // the subtitle file URI, keeping the paused 7000 ms position.
        new SubtitleSelectionListener(activity).onSelectedFilePaths(new String[]{"/sdcard/en.srt"});
        MergingMediaSource merged = (MergingMediaSource) host.player().source;
        assertEquals(MOVIE, ((ProgressiveMediaSource) merged.sources[0]).uri);
        assertEquals(Uri.parse("file:///sdcard/en.srt"), ((SingleSampleMediaSource) merged.sources[1]).uri);
        assertEquals(7000, host.player().getCurrentPosition());
        assertFalse(host.player().getPlayWhenReady());
    }

    @Test
    public void resizeButtonCyclesTheModesAndShowsTheNameForTwoSeconds() {
        activity = host.launch(MOVIE);
        activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        // Starting from FILL, five clicks go FIT, FIXED HEIGHT, FIXED WIDTH, ZOOM and back to
        // FILL, each name shown in the seek text.
        for (String name : new String[]{"FIT", "FIXED HEIGHT", "FIXED WIDTH", "ZOOM", "FILL"}) {
            click(R.id.button_crop);
            assertEquals(name, activity.seekTextView.getText().toString());
        }
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, activity.playerView.getResizeMode());
        assertEquals(View.VISIBLE, activity.seekTextView.getVisibility());
        // Advancing the clock two seconds runs the delayed hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.seekTextView.getVisibility());
    }

    @Test
    public void whileLockedOnlyUnlockWorksAndBackIsRefused() {
        launchPlaylist(0);
        // Starts at 60000 ms so that a seek swipe, had it worked, would show in the position.
        host.player().seekTo(0, 60000);
        click(R.id.button_lock);
        assertEquals(View.VISIBLE, activity.unlockButton.getVisibility());
        // Next, menu, a left swipe and back are all tried while locked; none should act, and a
        // "screen locked" snackbar is expected.
        click(R.id.btn_next);
        click(R.id.button_menu);
        swipe(200, 200, 100, 200);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.playbackPrefs.getCurrentIndex());
        // "show" is the tag the menu's OptionsDialog uses, so null means the menu click did
        // nothing.
        assertNull(dialog("show"));
        assertEquals(60000, host.player().getCurrentPosition());
        assertFalse(activity.isFinishing());
        assertEquals("screen locked", ((TextView) activity.findViewById(
                com.google.android.material.R.id.snackbar_text)).getText().toString());

        click(R.id.button_unlock);
        assertEquals(View.GONE, activity.unlockButton.getVisibility());
        click(R.id.btn_next);
        assertEquals(1, activity.playbackPrefs.getCurrentIndex());
    }

    @Test
    public void rotateTurnsPortraitAndLandscapeWithLandscapeFullscreen() {
        activity = host.launch(MOVIE);
        click(R.id.rotate_id);
        // The first click gives portrait and the second landscape, which also sets the fullscreen
        // system UI flag on the player view.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        click(R.id.rotate_id);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.playerView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void optionsDialogChangesWhatThePlayerDoes() {
        activity = host.launch(MOVIE);
        click(R.id.button_menu);
        DialogFragment options = dialog("show");
        assertTrue(options instanceof OptionsDialog);
        ((CheckBox) options.getDialog().findViewById(R.id.option_tap_to_pause)).performClick();
        options.getDialog().findViewById(R.id.on_complete_next).performClick();
        assertEquals(1, activity.playbackPrefs.prefs.getInt("oncmplt", 2));
        tap(160, 235);
        assertFalse(host.player().getPlayWhenReady());

        // A long click on next opens the same dialog under the tag "start".
        activity.nextButton.performLongClick();
        assertTrue(dialog("start") instanceof OptionsDialog);
    }

    @Test
    public void titleClickShowsTheLastPlayedItem() {
        launchPlaylist(1);
        assertEquals("content://host.documents/videos/b.mp4", itemInfo());
    }

    @Test
    public void pictureInPictureTakesTheLockPath() {
        activity = host.launch(MOVIE);
        click(R.id.button_pip);
        assertTrue(activity.isInPictureInPictureMode());
        // The mode callback is invoked by hand after the pip click; it is expected to set
        // PipMode.active and the locked mode with the unlock button hidden, and to undo both on
        // leaving.
        activity.onPictureInPictureModeChanged(true);
        assertTrue(PipMode.active);
        assertEquals(VideoViewerActivity.LockMode.modeLocked, activity.lockMode);
        assertEquals(View.GONE, activity.unlockButton.getVisibility());
        activity.onPictureInPictureModeChanged(false);
        assertFalse(PipMode.active);
        assertEquals(VideoViewerActivity.LockMode.modeUnlocked, activity.lockMode);
    }

    @Test
    public void swipesSeekAndSetBrightnessAndVolumeUnlessGesturesAreOff() {
        activity = host.launch(MOVIE);
        host.player().seekTo(0, 60000);
        // At the default 10000 ms step, a 100 px left swipe takes 60000 to 50000 and shows "-
        // 0:50"; the swipe back shows "+ 1:0", seconds unpadded.
        swipe(200, 200, 100, 200);
        assertEquals(50000, host.player().getCurrentPosition());
        assertEquals("- 0:50", activity.seekTextView.getText().toString());
        swipe(100, 200, 200, 200);
        assertEquals("+ 1:0", activity.seekTextView.getText().toString());

        // A system brightness of 102 out of 255 is 0.4, so the 100 px downward swipe at x 50 is
        // expected to give 0.39; from a window value of 0.5 the upward one gives 0.51, with the
        // level bar at 51.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        swipe(50, 200, 50, 300);
        assertEquals(0.39f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        activity.windowAttributes.screenBrightness = 0.5f;
        swipe(50, 300, 50, 200);
        assertEquals(0.51f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(51, activity.levelSeekBar.getProgress());

        // A downward swipe at x 250 is expected to lower the music stream from 5 to 4.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        swipe(250, 100, 250, 250);
        assertEquals(4, activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        // With "allgest" false, the same swipes leave position 60000 and volume 4 untouched.
        activity.playbackPrefs.prefs.edit().putBoolean("allgest", false).commit();
        swipe(200, 200, 100, 200);
        swipe(250, 100, 250, 250);
        assertEquals(60000, host.player().getCurrentPosition());
        assertEquals(4, activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void singleTapPlaysAndPausesOrShowsAndHidesTheControls() {
        activity = host.launch(MOVIE);
        // By default a tap at (160, 235) shows the controller, a second hides it, and playback
        // never stops.
        tap(160, 235);
        assertTrue(activity.playerView.controller.isVisible());
        tap(160, 235);
        assertFalse(activity.playerView.controller.isVisible());
        assertTrue(host.player().getPlayWhenReady());

        // With tap-to-pause on, the same tap toggles playback instead, while a tap at y 10 still
        // shows the controller.
        activity.playbackPrefs.prefs.edit().putBoolean(PlaybackPrefs.TAP_TO_PAUSE, true).commit();
        tap(160, 235);
        assertFalse(host.player().getPlayWhenReady());
        assertEquals("play", host.notificationControl());
        tap(160, 235);
        assertTrue(host.player().getPlayWhenReady());
        tap(160, 10);
        assertTrue(activity.playerView.controller.isVisible());
    }

    @Test
    public void aNewIntentPlaysItsVideo() {
        activity = host.launch(MOVIE);
        Uri other = Uri.parse("file:///sdcard/Movies/Other.mkv");
        // newIntent delivers the intent to the running activity, which is expected to switch to
        // the new URI and title.
        host.activity.newIntent(new Intent(Intent.ACTION_VIEW, other));
        assertEquals(other, host.playingUri());
        assertEquals("Other", activity.titleView.getText().toString());
    }

    @Test
    public void comingBackLeavesAPausedVideoWhereItWas() {
        activity = host.launch(MOVIE);
        pauseAt7sLeaveAndComeBack();
    }

    @Test
    public void comingBackLeavesAPausedPlaylistItemOrPlaysANewPick() {
        launchPlaylist(0);
        pauseAt7sLeaveAndComeBack();

        // Changing the saved index while away makes coming back load b.mp4 and play it.
        activity.playbackPrefs.setCurrentIndex(1);
        leaveAndComeBack();
        assertEquals(Uri.parse("content://host.documents/videos/b.mp4"), host.playingUri());
        assertTrue(host.player().getPlayWhenReady());
    }

    @Test
    public void leavingStopsTheServiceUnlessBackgroundPlayIsOn() {
        activity = host.launch(MOVIE);
        // With background play on, stopping the activity stops no service; with it off, leaving
        // records a stopService for MediaService.
        activity.playbackPrefs.prefs.edit().putBoolean(PlaybackPrefs.BACKGROUND_PLAY, true).commit();
        host.activity.pause().stop();
        assertNull(shadowOf(host.app).getNextStoppedService());

        activity.playbackPrefs.prefs.edit().putBoolean(PlaybackPrefs.BACKGROUND_PLAY, false).commit();
        // Restart and resume first, so pause and stop run again with the option off.
        host.activity.restart().resume().pause().stop();
        assertEquals(MediaService.class.getName(), shadowOf(host.app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void backLeavesThePlayer() {
        activity = host.launch(MOVIE);
        click(R.id.button_back);
        assertTrue(activity.isFinishing());
    }
}
