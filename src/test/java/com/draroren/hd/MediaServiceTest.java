/*
 * Drives MediaService directly through a Host: each test saves a three-item playlist, gives it to
 * the service and starts a track. It then acts through act extras, notification clicks or the
 * player reaching its end, and checks the source, position, play state and the notification's
 * control.
 */
package com.draroren.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioManager;

import com.draroren.hd.Services.MediaService;
import com.media.player.data.PlaybackPrefs;
import com.mxs.videoplayhdss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh Host and service.
     */
    final Host host = new Host();
    final MediaService service = host.service.get();
    final PlaybackPrefs prefs = new PlaybackPrefs(host.app);

    void playItem(int index) {
        host.savePlaylist(index, "/videos/a.mp4", "/videos/b.mp4", "/videos/c.mp4");
        // playTrack works from service.playlist, which is set here by hand rather than read from
        // preferences.
        service.playlist = prefs.getPlaylist();
        service.playTrack(index);
    }

    void act(int act) {
        service.onStartCommand(new Intent(host.app, MediaService.class).putExtra("act", act), 0, 1);
    }

    String playing() {
        return host.playingUri().getLastPathSegment();
    }

    @Test
    public void notificationControlsDoTheirJobs() {
        playItem(1);
        // The click sends the button's PendingIntent and run() hands it to onStartCommand, so next
        // moves from b.mp4 at index 1 to c.mp4.
        host.notification().findViewById(R.id.next_id).performClick();
        host.run();
        assertEquals("c.mp4", playing());
        host.notification().findViewById(R.id.pause_id).performClick();
        host.run();
        assertFalse(host.player().getPlayWhenReady());
        assertEquals("play", host.notificationControl());
        host.notification().findViewById(R.id.play_id).performClick();
        host.run();
        assertTrue(host.player().getPlayWhenReady());
        assertEquals("pause", host.notificationControl());
        act(1);
        assertEquals("b.mp4", playing());
        // act 5 rewinds and act 6 forwards; from 20000 ms the test expects 15000, then 20000
        // again, a 5000 ms step.
        host.player().seekTo(0, 20000);
        act(5);
        assertEquals(15000, host.player().getCurrentPosition());
        act(6);
        assertEquals(20000, host.player().getCurrentPosition());
    }

    @Test
    public void noActRedrawsThePlayingNotificationAndRewindStopsAtZero() {
        playItem(0);
        service.setPlaying(false);
        // With a null intent, and below with act 0, the test expects the notification redrawn
        // showing pause even though setPlaying(false) ran first.
        service.onStartCommand(null, 0, 1);
        assertEquals("pause", host.notificationControl());
        service.setPlaying(false);
        act(0);
        assertEquals("pause", host.notificationControl());
        assertFalse(host.player().getPlayWhenReady());

        host.player().seekTo(0, 3000);
        // 3000 ms minus the 5000 ms step is expected to stop at 0.
        act(5);
        assertEquals(0, host.player().getCurrentPosition());
    }

    @Test
    public void theEndOfAVideoReplaysByDefault() {
        playItem(0);
        // With oncmplt unset, the end rewinds the same item to 0 and keeps playing; 3 is
        // ExoPlayer's STATE_READY.
        host.player().seekTo(0, 90000);
        host.player().reachEnd();
        assertEquals(0, host.player().getCurrentPosition());
        assertEquals(3, host.player().playbackState);
        assertTrue(host.player().getPlayWhenReady());
        assertEquals("a.mp4", playing());
    }

    @Test
    public void theEndOfAVideoFollowsOncmplt() {
        for (int oncmplt : new int[]{1, 3, 7}) {
            prefs.prefs.edit().putInt("oncmplt", oncmplt).commit();
            playItem(1);
            host.player().seekTo(0, 90000);
            host.player().reachEnd();
            // From b.mp4 at 90000 ms: oncmplt 1 moves to c.mp4 and plays from 0, 3 stays on b.mp4
            // at 0 paused, and 7 stays on b.mp4 at 90000 still set to play.
            assertEquals(oncmplt == 1 ? "c.mp4" : "b.mp4", playing());
            assertEquals(oncmplt == 7 ? 90000 : 0, host.player().getCurrentPosition());
            assertEquals(oncmplt != 3, host.player().getPlayWhenReady());
        }
        host.player().reachEnd();
        assertEquals("b.mp4", playing());
    }

    @Test
    public void unpluggingTheHeadsetPauses() {
        playItem(0);
        // The broadcast is delivered while run() idles the looper; the test expects a toast, a
        // pause and the notification switched to play.
        host.app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        host.run();
        assertEquals("headset status changed", ShadowToast.getTextOfLatestToast());
        assertFalse(host.player().getPlayWhenReady());
        assertEquals("play", host.notificationControl());
    }

    @Test
    public void playlistEndsAndBadIndexesChangeNothing() {
        playItem(2);
        // Next on the last item and previous on the first stay put; playTrack(5) lies outside the
        // three items and changes neither the source nor "lstPldIndx".
        act(4);
        assertEquals("c.mp4", playing());
        playItem(0);
        act(1);
        assertEquals("a.mp4", playing());
        service.playTrack(5);
        assertEquals("a.mp4", playing());
        assertEquals(0, prefs.prefs.getInt("lstPldIndx", -1));
    }

    @Test
    public void aSecondPlaybackPrefsReadsWhatTheFirstSaved() {
        // The trailing newline adds no item, and values written by apply() on one instance are
        // read by a second one made afterwards, since both open the same file.
        prefs.prefs.edit().putString(PlaybackPrefs.PLAYLIST, "file:///a.mp4\ncontent://x/b\n")
                .putInt(PlaybackPrefs.SEEK_STEP, 5000).putBoolean(PlaybackPrefs.TAP_TO_PAUSE, true)
                .putBoolean(PlaybackPrefs.BACKGROUND_PLAY, true).apply();
        prefs.setCurrentIndex(1);
        PlaybackPrefs second = new PlaybackPrefs(host.app);
        assertEquals(2, second.getPlaylist().size());
        assertEquals("content://x/b", second.getCurrentUri());
        assertEquals(5000, second.getSeekStep());
        assertTrue(second.isTapToPauseEnabled());
        assertTrue(second.isBackgroundPlayEnabled());
    }
}
