/*
 * A full-screen video screen that shows the player owned by MediaService in a PlayerView and
 * drives it from buttons and touch gestures. It plays either the single URI carried by the
 * launching intent or the playlist stored in PlaybackPrefs. onStart starts and binds the service.
 * The connection callback hands over the playlist and calls attachPlayer. onResume calls
 * attachPlayer as well, so whichever of the two runs once the service is bound does the attaching.
 * Touches go through a GestureDetector: horizontal swipes seek, vertical swipes change brightness
 * on the left half and music volume on the right half, and taps pause or toggle the controls. Lock
 * mode drops every click and touch except the unlock button, and entering picture-in-picture locks
 * the screen too.
 */
package com.draroren.hd.Activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.media.player.listeners.SubtitleSelectionListener;
import com.media.player.dialogs.ItemInfoDialog;
import com.media.player.dialogs.OptionsDialog;
import com.media.player.data.MediaItem;
import com.media.player.data.PlaybackPrefs;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.mxs.videoplayhdss.R;
import com.draroren.hd.Services.MediaService;

import java.util.ArrayList;

/**
 * The activity is its own click, touch and gesture listener, so all three callback groups share
 * lockMode, handler, the bound service and the views.
 */
public class VideoViewerActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * Set true only in onServiceConnected and false on disconnect and in onDestroy. Every use of
     * mediaService from clicks and gestures is guarded by it. Being static, it is shared by every
     * instance of this activity.
     */
    public static boolean serviceBound = false;
    /**
     * The last STREAM_MUSIC level that was read. It is re-read at the start of each right-side
     * vertical scroll callback and after each change, so every step is ±1 from a fresh value.
     */
    public static int currentVolume;
    /**
     * Static and replaced in each onCreate. The pip button's click calls it directly as well as
     * through long presses.
     */
    public static ControlLongClickListener longClickListener;
    public ImageView lockButton;
    public ImageView prevButton;
    public ImageView nextButton;
    public PlaybackPrefs playbackPrefs;
    /**
     * Read once in onCreate and handed to the service when it connects, before attachPlayer can
     * ask it to play an index.
     */
    public ArrayList<MediaItem> mediaItems;
    public MediaService mediaService;
    public GestureDetector gestureDetector;
    /**
     * Taken once in onCreate. The brightness gesture changes screenBrightness on this object and
     * writes it back with setAttributes on every step.
     */
    public WindowManager.LayoutParams windowAttributes;
    public SeekBar levelSeekBar;
    public AudioManager audioManager;
    /**
     * Refreshed from the display metrics on each scroll and tap, so a rotation is picked up
     * without extra handling.
     */
    public int screenWidth, screenHeight;
    public Handler handler;
    public LockMode lockMode;
    public TextView titleView, seekTextView;
    public PlayerView playerView;
    /**
     * The data URI of the launching intent or of the newest one. Null means playlist mode, and
     * that choice drives attachPlayer, updateTitle and the info dialog.
     */
    public Uri mediaUri;
    public ImageView backButton;
    public ImageView cropButton;
    public ImageView menuButton;
    public ImageView rotateButton;
    public ImageView unlockButton;
    public ImageView pipButton;
    public ImageView subtitlesButton;
    /**
     * Recomputed on every scroll. A swipe that starts exactly on the middle changes neither
     * brightness nor volume, because both checks are strict.
     */
    public int screenMidX = 0;
    /**
     * Changed only by the rotate button. applyFullscreen hides the system bars only while this is
     * true.
     */
    public boolean landscape = false;

    /**
     * Posted 4000 ms after each brightness or volume step. The brightness branch removes any
     * pending copy first, so the bar stays up while the finger keeps moving.
     */
    public Runnable hideLevelRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                levelSeekBar.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * Shared by the crop label, which hides after 2000 ms, and the seek label from scrolling,
     * which hides after 700 ms.
     */
    public Runnable hideSeekTextRunnable = new Runnable() {
        @Override
        public void run() {
            seekTextView.setVisibility(View.GONE);
        }
    };

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is the service's LocalBinder, and the service instance is read from it
            // directly, so later calls go straight to the object.
            mediaService = ((MediaService.LocalBinder) iBinder).getService();
            serviceBound = true;
            // Set before attachPlayer so that playTrack can index into the playlist read in
            // onCreate.
            mediaService.playlist = mediaItems;
            attachPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the flag is cleared. mediaService keeps its old reference, and callers rely on
            // serviceBound to skip it.
            serviceBound = false;
        }

    };

    /**
     * Called from onServiceConnected and from onResume. Before binding completes it returns at
     * once, and the connection callback repeats the work later.
     */
    public final void attachPlayer() {
        if (!serviceBound || mediaService == null) {
            return;
        }
        // A player this screen already shows was started before: a resume leaves it as it is, paused or not.
        boolean shown = playerView.getPlayer() == mediaService.player;
        // Re-attached on every call so the view always shows the service's current player.
        playerView.setPlayer(mediaService.player);
        if (mediaUri == null) {
            // start playback when a new player does not play or another playlist item was picked
            if ((!shown && !mediaService.player.getPlayWhenReady()) || playbackPrefs.getCurrentIndex() != playbackPrefs.prefs.getInt("lstPldIndx", 0)) {
                // Example: with stored "lstPldIndx" 2 and a current index of 5, track 5 is started
                // even if the player is already playing.
                mediaService.playTrack(playbackPrefs.getCurrentIndex());
            }
        } else {
            if (!shown && !mediaService.player.getPlayWhenReady()) {
                // Single-URI mode builds a source from the URI and starts it, but only when the
                // view did not already show this player and it is not set to play.
                mediaService.player.prepare(mediaService.buildMediaSource(mediaUri));
                mediaService.player.setPlayWhenReady(true);
            }
        }
        // The title is refreshed after every attach, so it follows a track change made just above.
        applyFullscreen();
        updateTitle();
    }

    @Override
    public void onBackPressed() {
        // While locked, Back only shows a snackbar and the activity stays open.
        if (lockMode == LockMode.modeLocked) {
            Snackbar.make(playerView, "screen locked", Snackbar.LENGTH_LONG).show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // While locked, only the unlock button gets through; every other click, including on
        // playerView, is dropped here.
        if (lockMode == LockMode.modeLocked && view.getId() != R.id.button_unlock) {
            return;
        }
        switch (view.getId()) {
            // Next and previous break out of the switch so that updateTitle runs below; every
            // other case returns.
            case R.id.btn_next:
                if (serviceBound) {
                    mediaService.playNext();
                }
                break;
            case R.id.btn_prev:
                if (serviceBound) {
                    mediaService.playPrevious();
                }
                break;
            case R.id.button_back:
                // Returns rather than breaking, so nothing touches the views after the back
                // handling has run.
                onBackPressed();
                return;
            case R.id.button_crop:
                try {
                    // Cancels a pending hide so the new label stays up for the full 2000 ms.
                    handler.removeCallbacks(hideSeekTextRunnable);
                } catch (Exception ignored) {
                }
                try {
                    seekTextView.setText("");
                    seekTextView.setVisibility(View.VISIBLE);

                    // Each press moves one step through the cycle FILL → FIT → FIXED_HEIGHT →
                    // FIXED_WIDTH → ZOOM → FILL. Any other mode is left as is, with an empty
                    // label.
                    if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                        seekTextView.setText("FIT");
                    } else if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                        seekTextView.setText("FIXED HEIGHT");
                    } else if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT) {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                        seekTextView.setText("FIXED WIDTH");
                    } else if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH) {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                        seekTextView.setText("ZOOM");
                    } else if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                        seekTextView.setText("FILL");
                    }

                    // Any failure in the block above shows "error occurred" instead, and in that
                    // case no hide is posted.
                    handler.postDelayed(hideSeekTextRunnable, 2000);

                } catch (Exception ignored) {
                    Snackbar.make(playerView, "error occurred", Snackbar.LENGTH_LONG).show();
                }
                return;

            case R.id.button_lock:
                // Auto-show is turned off and the controller disabled, so taps cannot bring the
                // controls back. The unlock button becomes the only visible control.
                playerView.setControllerAutoShow(false);
                playerView.hideController();
                playerView.setUseController(false);
                unlockButton.setVisibility(View.VISIBLE);
                lockMode = LockMode.modeLocked;
                return;

            case R.id.rotate_id:
                // Only a requested PORTRAIT switches to landscape. Any other requested value,
                // including the unspecified one at launch, switches to portrait, so the first
                // press from an unspecified orientation requests portrait.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    landscape = true;
                    applyFullscreen();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    landscape = false;
                    applyFullscreen();
                }
                return;

            case R.id.button_menu:
                // The dialog gets the shared PlaybackPrefs. A long press opens the same dialog
                // under the tag "start" instead of "show".
                OptionsDialog optionsDialog = new OptionsDialog(playbackPrefs);
                optionsDialog.show(getSupportFragmentManager(), "show");
                return;

            case R.id.title_holder_id:
                // A single URI shows itself; a playlist item comes from the stored "lstPldIndx" index, not
                // from getCurrentIndex().
                DialogFragment mediaItemDialog = new ItemInfoDialog(this, mediaUri != null ? new MediaItem(String.valueOf(mediaUri))
                        : mediaItems.get(playbackPrefs.prefs.getInt("lstPldIndx", 0)));
                // The dialog is built in the statement above from either a MediaItem wrapping the
                // single URI or the stored playlist entry, and is shown untitled with the dark
                // green theme.
                mediaItemDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ThemeGreenDark);
                mediaItemDialog.show(getSupportFragmentManager(), "");
                return;

            case R.id.button_pip:
                // A plain click reuses the long-click path, which enters picture-in-picture on
                // Android N and later and does nothing below that.
                longClickListener.onLongClick(pipButton);
                return;
            case R.id.button_subtitles:
                DialogProperties dialogProperties = new DialogProperties();
                // The picker only offers files with these four subtitle extensions. The chosen
                // file goes to a SubtitleSelectionListener built with this activity.
                dialogProperties.extensions = new String[]{"srt", "sub", "sbv", "scc"};
                FilePickerDialog filePickerDialog = new FilePickerDialog(this, dialogProperties);
                filePickerDialog.setTitle("Select subtitle file");
                filePickerDialog.setDialogSelectionListener(new SubtitleSelectionListener(this));
                filePickerDialog.show();
                return;
            case R.id.button_unlock:
                // Reverses each step of the lock case, with the unlock button hidden again.
                lockMode = LockMode.modeUnlocked;
                unlockButton.setVisibility(View.GONE);
                playerView.setUseController(true);
                playerView.setControllerAutoShow(true);
                return;
            default:
                return;

        }
        // Reached only after next or previous, so the title follows the playlist move.
        updateTitle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before any listener is attached, so the first click or touch already sees the
        // unlocked state.
        lockMode = LockMode.modeUnlocked;
        setContentView(R.layout.activity_video_viewer);
        // Created on the thread running onCreate, so the hide runnables run on the UI thread.
        handler = new Handler();

        playbackPrefs = new PlaybackPrefs(this);
        // Read once; a playlist stored later is not seen until the activity is created again.
        mediaItems = playbackPrefs.getPlaylist();

        pipButton = findViewById(R.id.button_pip);
        levelSeekBar = findViewById(R.id.seekbar_id);
        seekTextView = findViewById(R.id.seek_tv);
        prevButton = findViewById(R.id.btn_prev);
        nextButton = findViewById(R.id.btn_next);
        rotateButton = findViewById(R.id.rotate_id);
        backButton = findViewById(R.id.button_back);
        titleView = findViewById(R.id.title_holder_id);
        playerView = findViewById(R.id.playerView);
        subtitlesButton = findViewById(R.id.button_subtitles);
        menuButton = findViewById(R.id.button_menu);
        lockButton = findViewById(R.id.button_lock);
        cropButton = findViewById(R.id.button_crop);
        unlockButton = findViewById(R.id.button_unlock);
        // Hidden until the lock button or picture-in-picture shows it.
        unlockButton.setVisibility(View.GONE);
        // Null when the intent has no data, which selects playlist mode.
        mediaUri = getIntent().getData();

        pipButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        menuButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        subtitlesButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);

        playerView.setControllerAutoShow(true);
        // playerView gets both listeners. Touches feed the gesture detector, and its clicks reach
        // onClick, where they fall to the default case.
        playerView.setOnClickListener(this);
        playerView.setOnTouchListener(this);
        unlockButton.setOnClickListener(this);

        // This activity receives the detector's callbacks: onScroll for swipes and onSingleTapUp
        // for taps.
        gestureDetector = new GestureDetector(this, this);
        longClickListener = new ControlLongClickListener();
        windowAttributes = getWindow().getAttributes();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // A long press on next or previous opens the options dialog, and on crop it enters
        // picture-in-picture.
        nextButton.setOnLongClickListener(longClickListener);
        prevButton.setOnLongClickListener(longClickListener);
        cropButton.setOnLongClickListener(longClickListener);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Before the service is bound, a new intent is ignored entirely and mediaUri keeps its old
        // value.
        if (!serviceBound) {
            return;
        }
        if (intent.getData() != null) {
            mediaUri = intent.getData();
            // A new URI replaces playback at once, whatever was playing.
            mediaService.player.prepare(mediaService.buildMediaSource(mediaUri));
            mediaService.player.setPlayWhenReady(true);
            updateTitle();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        // The mode flag is recorded in app.state.PipMode before the controls are changed.
        app.state.PipMode.setActive(isInPictureInPictureMode);
        if (isInPictureInPictureMode) {
            // Entering picture-in-picture runs the lock case so the small window has no controls
            // and ignores touches. The unlock button that the lock case just showed is hidden
            // again. Leaving runs the unlock case.
            onClick(lockButton);
            unlockButton.setVisibility(View.GONE);
        } else {
            onClick(unlockButton);
        }
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        int newVolume;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        screenMidX = screenWidth / 2;
        // The "allgest" preference defaults to true. When it is false, every swipe is consumed
        // without effect.
        if (playbackPrefs.prefs.getBoolean("allgest", true)) {
            // A swipe counts as horizontal or vertical only if one distance beats the other by
            // more than 3 px; near-diagonal moves change nothing. GestureDetector reports distance
            // as previous minus current, so positive distanceX means the finger moved left.
            if (Math.abs(distanceX) > Math.abs(distanceY) + 3) {
                if (distanceX > 0) {
                    if (serviceBound) {
                        // Seeks back by the stored step within the current window. The label shows
                        // the position read after the seek. Example: 3725 s gives hours 1, minutes
                        // 2 and seconds 5, shown as "- 1:2:5", without zero padding.
                        long position = mediaService.getCurrentPosition() - playbackPrefs.getSeekStep();
                        mediaService.player.seekTo(mediaService.player.getCurrentWindowIndex(), position);
                        long totalSeconds = mediaService.getCurrentPosition() / 1000;
                        long minutes = (totalSeconds / 60) % 60;
                        long hours = (totalSeconds / 60) / 60;
                        long seconds = totalSeconds % 60;
                        seekTextView.setVisibility(View.VISIBLE);
                        StringBuilder sb = new StringBuilder();
                        sb.append("- ");
                        if (hours > 0) {
                            sb.append(hours).append(":");
                        }

                        sb.append(minutes).append(":").append(seconds);
                        seekTextView.setText(sb.toString());
                    }

                } else {
                    if (serviceBound) {
                        // The forward case mirrors the backward one with "+". Below one hour the
                        // label is minutes:seconds only, for example 605 s gives "+ 10:5".
                        long position = mediaService.getCurrentPosition() + playbackPrefs.getSeekStep();
                        mediaService.player.seekTo(mediaService.player.getCurrentWindowIndex(), position);
                        seekTextView.setVisibility(View.VISIBLE);
                        long totalSeconds = mediaService.getCurrentPosition() / 1000;
                        long minutes = (totalSeconds / 60) % 60;
                        long hours = (totalSeconds / 60) / 60;
                        long seconds = totalSeconds % 60;
                        StringBuilder sb = new StringBuilder();
                        sb.append("+ ");
                        if (hours > 0) {
                            sb.append(hours).append(":");
                        }

                        sb.append(minutes).append(":").append(seconds);
                        seekTextView.setText(sb.toString());
                    }

                }
            } else if (Math.abs(distanceY) > Math.abs(distanceX) + 3) {
                if (downEvent.getX() < screenMidX) {
                    // With a maximum of 100 the bar shows brightness as a percentage, so 0.5
                    // appears as 50.
                    levelSeekBar.setMax(100);
                    handler.removeCallbacks(hideLevelRunnable);
                    levelSeekBar.setVisibility(View.VISIBLE);
                    // -1 means no brightness of the window's own yet: start from the system's, 0 to 255.
                    if (windowAttributes.screenBrightness < 0) {
                        // The system setting defaults to 128 when it is missing. Example: 128 /
                        // 255 gives a starting brightness of about 0.502.
                        windowAttributes.screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
                    }
                    // Each callback moves the brightness by 0.01. The finger moving down dims it,
                    // but not below 0.01, and moving up brightens it, but not above 1.0.
                    if (distanceY < 0) {
                        if (windowAttributes.screenBrightness - 0.01 >= 0.01) {
                            windowAttributes.screenBrightness = (float) (windowAttributes.screenBrightness - 0.01);
                            getWindow().setAttributes(windowAttributes);
                            levelSeekBar.setProgress((int) (windowAttributes.screenBrightness * 100));
                        }

                    } else {
                        if (windowAttributes.screenBrightness + 0.01 <= 1.0) {
                            windowAttributes.screenBrightness = (float) (windowAttributes.screenBrightness + 0.01);
                            getWindow().setAttributes(windowAttributes);
                            levelSeekBar.setProgress((int) (windowAttributes.screenBrightness * 100));
                        }

                    }
                    // The bar hides 4 s after the last brightness step.
                    handler.postDelayed(hideLevelRunnable, 4000);
                } else if (downEvent.getX() > screenMidX) {
                    levelSeekBar.setVisibility(View.VISIBLE);
                    if (audioManager != null) {
                        // The current level and the maximum are read on every callback, so changes
                        // from hardware keys are picked up.
                        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        levelSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                    }
                    // drag is the distance from where the gesture began, so volume changes only
                    // after 100 px of travel, and then by one step on every further callback.
                    float startY = downEvent.getY();
                    float drag = startY - moveEvent.getY();
                    // Negative distanceY means the finger moved down, which lowers the volume; drag is
                    // negated so the 100 px threshold works in both directions.
                    if (distanceY < 0) {
                        drag = drag * -1;
                        // Example: a press at y = 800 that has reached 870 gives drag −70, negated
                        // to 70, which is under 100, so it returns with no change. At 950, drag is
                        // 150 and the volume drops by one step.
                        if (drag < 100) {
                            // This early return also skips posting the 4000 ms hide and the
                            // seek-label hide below.
                            return true;
                        }
                        try {
                            if (audioManager != null) {
                                // Flags 0 show no system volume UI. Any exception from
                                // setStreamVolume is swallowed, and the level is then re-read
                                // below.
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, 0);
                            }
                        } catch (Exception ignored) {
                        }

                        if (audioManager != null) {
                            // The level is read back rather than computed, so the bar and
                            // currentVolume match what the system actually applied.
                            newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            currentVolume = newVolume;
                            levelSeekBar.setProgress(newVolume);
                        }
                    } else {
                        if (drag < 100) {
                            return true;
                        }
                        try {
                            if (audioManager != null) {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, 0);
                            }
                        } catch (Exception ignored) {
                        }

                        if (audioManager != null) {
                            newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            currentVolume = newVolume;
                            levelSeekBar.setProgress(newVolume);
                        }

                    }
                    handler.postDelayed(hideLevelRunnable, 4000);
                }
            }
            // A fresh Handler posts the hide on every callback, including vertical ones, and
            // earlier posts are not removed.
            new Handler().postDelayed(hideSeekTextRunnable, 700);

        }
        // Scrolls are always reported as handled, even when gestures are off.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // The middle zone leaves out the top and bottom sixth: with 1920 px it is 320 <= y < 1600.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Example: with a height of 1920, bottomLimit is 1920 − 320 = 1600.
        float bottomLimit = screenHeight - (screenHeight / 6);
        // taps outside the top and bottom sixth of the screen
        boolean inMiddleZone = motionEvent.getY() < bottomLimit && !(motionEvent.getY() < screenHeight / 6);
        // With tap-to-pause on, a tap in the top or bottom sixth shows the controls and a tap in
        // the middle toggles playback through setPlaying.
        if (playbackPrefs.isTapToPauseEnabled()) {
            if (!inMiddleZone) {
                playerView.showController();
            } else if (serviceBound) {
                if (mediaService.player.getPlayWhenReady()) {
                    mediaService.setPlaying(false);
                } else {
                    mediaService.setPlaying(true);
                }
            }
        } else {
            // With tap-to-pause off, every tap toggles the controller by its current visibility.
            // The controller is read directly from playerView.
            PlayerControlView controller = playerView.controller;
            boolean controlsShown = controller != null && controller.isVisible();
            if (controlsShown) {
                playerView.hideController();
            } else {
                playerView.showController();
            }
        }

        // Without tap-to-pause the work is done above; with it, a tap in the middle zone also runs
        // playerView.hideController() when the controls are shown.
        if (!playbackPrefs.isTapToPauseEnabled()) {
            return true;
        }
        // Visibility is read again after the toggle above.
        PlayerControlView controller = playerView.controller;
        boolean controlsShown = controller != null && controller.isVisible();
        if (controlsShown && inMiddleZone) {
            playerView.hideController();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService from onStart. Clearing the flag stops the gesture and click
        // paths from using mediaService.
        unbindService(serviceConnection);
        serviceBound = false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true makes onTouch report the down event as handled, so the view keeps
        // receiving the rest of the gesture, which onScroll and onSingleTapUp need.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        // Flings are consumed with no action; onScroll already handled the swipe.
        return true;
    }

    /**
     * A long press on the player does nothing.
     */
    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Together with onStop this stops the service in exactly one place, and only when
        // background play is off: here below Android N, in onStop otherwise.
        if (Util.SDK_INT < Build.VERSION_CODES.N && !playbackPrefs.isBackgroundPlayEnabled()) {
            stopService(new Intent(this, MediaService.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before binding completes this returns early, and onServiceConnected performs the attach
        // instead.
        attachPlayer();
    }

    /**
     * No feedback is shown on press.
     */
    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The service is started as well as bound, so unbinding in onDestroy does not end it; only
        // stopService does.
        startService(new Intent(this, MediaService.class));
        // BIND_AUTO_CREATE creates the service if needed. onServiceConnected arrives later, on the
        // main thread.
        bindService(new Intent(this, MediaService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT < Build.VERSION_CODES.N || playbackPrefs.isBackgroundPlayEnabled()) {
            return;
        }
        stopService(new Intent(this, MediaService.class));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // While locked, the touch is not handled, so the view's own click fires and onClick drops
        // it.
        if (lockMode == LockMode.modeLocked) {
            return false;
        }
        // Passes each event to the detector and returns its result, so the down event's true from
        // onDown keeps the gesture alive.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onUserLeaveHint() {
        // Only calls super, so leaving the app does not enter picture-in-picture; only the crop
        // and pip buttons do.
        super.onUserLeaveHint();
    }

    @SuppressLint("InlinedApi")
    public final void applyFullscreen() {
        if (landscape) {
            try {
                // With IMMERSIVE_STICKY, an edge swipe shows the bars briefly and they hide again
                // without changing these flags.
                playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } catch (Exception ignored) {
            }
        }
    }

    public final void updateTitle() {
        String title;
        if (mediaUri != null) {
            String uriString = String.valueOf(mediaUri);
            // Example: ".../My%20Clip.mp4" gives "My Clip". For ".../media/42", the last dot comes
            // before the last slash, so the end becomes the length and the title is "42". Only %20
            // is decoded.
            int slashIndex = uriString.lastIndexOf("/");
            int dotIndex = uriString.lastIndexOf(".");
            if (dotIndex <= slashIndex) {
                dotIndex = uriString.length();
            }
            title = uriString.substring(slashIndex + 1, dotIndex).replace("%20", " ");
            titleView.setText(title);
            // Single-URI mode has no playlist to step through, so next and previous are hidden.
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            try {
                Uri contentUri;
                // Playlist mode queries the DISPLAY_NAME column of the current stored URI. Any
                // exception, for example from an empty cursor or a missing column, leaves the
                // previous title.
                contentUri = Uri.parse(playbackPrefs.getCurrentUri());
                Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
                if (cursor != null) {
                    try {
                        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        cursor.moveToFirst();
                        title = cursor.getString(nameIndex);
                        titleView.setText(title);
                    } finally {
                        // The cursor is closed even when reading the name throws.
                        cursor.close();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The two states checked by onBackPressed, onClick and onTouch.
     */
    public enum LockMode {
        modeLocked,
        modeUnlocked;
    }

    /**
     * Long-pressing crop or pip enters picture-in-picture on Android N and later. Any other view
     * opens the options dialog. Returning true consumes the long press, so no click follows it.
     */
    public class ControlLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            if (view.getId() == R.id.button_crop || view.getId() == R.id.button_pip) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    enterPictureInPictureMode();
                }
            } else {
                final OptionsDialog optionsDialog = new OptionsDialog(playbackPrefs);
                optionsDialog.show(getSupportFragmentManager(), "start");
            }
            return true;
        }
    }
}
