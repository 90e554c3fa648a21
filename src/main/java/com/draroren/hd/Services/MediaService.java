/*
 * Runs a background audio/video player built on ExoPlayer, keeps a playlist persisted through
 * PlaybackPrefs, and mirrors the play or pause state into a custom notification. Bound clients use
 * LocalBinder to call playTrack, playNext, playPrevious, setPlaying or playWithSubtitles directly.
 * Start commands carry an "act" extra that selects the same actions. The player listener set up in
 * onCreate posts the playing or paused notification on each state change and applies the "oncmplt"
 * preference when playback ends. onCreate must run before anything else because it creates the
 * player, prefs, playlist and notification helper that every other method uses; onDestroy releases
 * the player and the headset receiver.
 */
package com.draroren.hd.Services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.media.player.data.MediaItem;
import core.media.app.data.NotificationHelper;
import com.media.player.data.PlaybackPrefs;

import com.mxs.videoplayhdss.R;

import java.util.ArrayList;

public class MediaService extends Service {

    /**
     * Returned to every binding client; LocalBinder.getService hands them this running service
     * instance so they can call its public methods directly.
     */
    public IBinder binder = new LocalBinder();
    public ExoPlayer player;
    /**
     * Built at field initialisation so onCreate can pass it to the player; it picks tracks using
     * an adaptive selection factory.
     */
    public TrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
    /**
     * Replaced in onCreate by the list loaded from PlaybackPrefs; the indices used by playTrack,
     * playNext and playPrevious refer to this list.
     */
    public ArrayList<MediaItem> playlist = new ArrayList<>();
    public PlaybackPrefs settings;

    // notification
    public NotificationHelper notifHelper;
    /**
     * Created once in onCreate and reused, so each notification rebuild overwrites its content
     * views instead of starting from a new builder.
     */
    public NotificationCompat.Builder notifBuilder;
    /**
     * Re-inflated on every notification call; the collapsed layout wires previous, play, pause and
     * next, and the expanded layout also wires rewind and forward.
     */
    public RemoteViews collapsedView;
    public RemoteViews expandedView;


    // headset states handling
    public IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Registered in onCreate with noisyFilter and unregistered in onDestroy; the noisy broadcast
     * arrives when audio output is about to switch, for example when headphones are unplugged.
     */
    public BroadcastReceiver headsetReceiver = new HeadsetReceiver();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        // Uses the calling thread's looper if it has one, else the main looper; player callbacks
        // are delivered on that thread.
        Looper looper = Util.getCurrentOrMainLooper();
        AnalyticsCollector.Factory analyticsCollectorFactory = new AnalyticsCollector.Factory();
        BandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this);
        player = new SimpleExoPlayer(this, renderersFactory, trackSelector, loadControl, null, bandwidthMeter, analyticsCollectorFactory, looper);
        settings = new PlaybackPrefs(this);
        // Overwrites the empty list from field initialisation with the saved playlist.
        playlist = settings.getPlaylist();
        notifHelper = new NotificationHelper(this);
        notifBuilder = new NotificationCompat.Builder(this, "Notif_Channel");

        // headset broadcast receiver [audio becoming noisy action]
        registerReceiver(headsetReceiver, noisyFilter);

        // player listener
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Looks only at the playWhenReady flag, not at buffering or readiness, so the
                // pause button shows whenever playback is requested, even while buffering or after
                // the end.
                if (playWhenReady)
                    onPlayingState(MediaService.this);
                else
                    onPausedState(MediaService.this);

                // 4: playback ended
                if (playbackState == 4) {
                    // The default 2 means replay when nothing is stored; any other stored value
                    // leaves the player stopped at the end.
                    switch (settings.prefs.getInt("oncmplt", 2)) {
                        case 1: // next
                            // On the last playlist item playNext returns without change, so "next"
                            // simply stops there.
                            playNext();
                            break;

                        case 2: // replay
                            // Seeking to 0 and then calling setPlaying(true) restarts the current
                            // item and reposts the playing notification.
                            player.seekTo(0L);
                            setPlaying(true);
                            break;

                        case 3: // pause
                            // Rewinds to the start but leaves playback off, so the next play
                            // command starts the item over.
                            player.seekTo(0L);
                            setPlaying(false);
                            break;
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }
        });

        Log.d("MediaService", "onCreate: ");
    }

    /**
     * Wraps a single URI in a progressive source that uses a new default data source, extractor
     * set and load error policy; playTrack calls this once per item.
     */
    public final MediaSource buildMediaSource(Uri uri) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,"exoplayer-codelab");
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();

        return new ProgressiveMediaSource(uri, dataSourceFactory, extractorsFactory, loadErrorPolicy, null, 1048576,null);
    }


    // playing state
    public void setPlaying(boolean playingState) {
        // Changing the flag also makes the listener post a notification; the explicit call below
        // ties the notification to this request directly.
        player.setPlayWhenReady(playingState);
        if (playingState)
            showPlayingNotification();
        else
            showPausedNotification();
    }

    public void playTrack(int ind) {
        // Any failure, such as an index outside the playlist, is swallowed: nothing is prepared
        // and "lstPldIndx" keeps its old value, even though playNext and playPrevious have already
        // moved the current index.
        try {
            MediaSource mediaSource = buildMediaSource(Uri.parse(playlist.get(ind).path));
            player.prepare(mediaSource);
            // Written only after prepare returns, so the saved index names an item that was handed
            // to the player.
            settings.prefs.edit().putInt("lstPldIndx", ind).apply();
            player.setPlayWhenReady(true);
        } catch (Exception ignored) {}
    }

    // playback position
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }


    // play next
    public void playNext() {
        // There is no wrap-around: with 3 items at index 2, 2 + 1 >= 3, so the call returns and
        // playback stays where it is.
        if (settings.getCurrentIndex() + 1 >= playlist.size()) {
            return;
        }
        // The index is advanced in prefs first, and playTrack receives it by reading it back.
        settings.setCurrentIndex(settings.getCurrentIndex() + 1);
        playTrack(settings.getCurrentIndex());
    }

    // play previous
    public void playPrevious() {
        // At index 0 the check 0 - 1 < 0 returns, so previous does nothing on the first item.
        if (settings.getCurrentIndex() - 1 < 0)
            return;

        settings.setCurrentIndex(settings.getCurrentIndex() - 1);
        playTrack(settings.getCurrentIndex());
    }

    public class LocalBinder extends Binder {
        public MediaService getService() {
            return MediaService.this;
        }
    }


    // notification showing the pause button, kept in the foreground
    public final void showPlayingNotification() {
        // Fresh RemoteViews are inflated each time so the paused layout's visibility settings do
        // not carry over; every button intent comes from NotificationHelper.
        collapsedView = new RemoteViews(getPackageName(), R.layout.notif_collapsed);
        expandedView = new RemoteViews(getPackageName(), R.layout.notif_expanded);
        collapsedView.setOnClickPendingIntent(R.id.previous_id, notifHelper.previousIntent);
        collapsedView.setOnClickPendingIntent(R.id.play_id, notifHelper.playIntent);
        collapsedView.setOnClickPendingIntent(R.id.pause_id, notifHelper.pauseIntent);
        // Hides play and shows pause, the reverse of showPausedNotification.
        collapsedView.setViewVisibility(R.id.play_id, View.GONE);
        collapsedView.setViewVisibility(R.id.pause_id, View.VISIBLE);
        collapsedView.setOnClickPendingIntent(R.id.next_id, notifHelper.nextIntent);


        expandedView.setOnClickPendingIntent(R.id.previous_id, notifHelper.previousIntent);
        expandedView.setOnClickPendingIntent(R.id.play_id, notifHelper.playIntent);
        expandedView.setOnClickPendingIntent(R.id.pause_id, notifHelper.pauseIntent);
        expandedView.setViewVisibility(R.id.play_id, View.GONE);
        expandedView.setViewVisibility(R.id.pause_id, View.VISIBLE);
        expandedView.setOnClickPendingIntent(R.id.next_id, notifHelper.nextIntent);
        expandedView.setOnClickPendingIntent(R.id.rewind_id, notifHelper.rewindIntent);
        expandedView.setOnClickPendingIntent(R.id.forward_id, notifHelper.forwardIntent);

        notifBuilder.setCustomContentView(collapsedView);
        notifBuilder.setCustomBigContentView(expandedView);
        notifBuilder.setSmallIcon(R.drawable.audio);
        notifBuilder.setStyle(null);

        // startForeground and notify use the same id, 11, so both refer to one notification, which
        // showPausedNotification later updates in place.
        startForeground(11, notifBuilder.build());
        notifHelper.notificationManager.notify(11, notifBuilder.build());
    }

    public final void showPausedNotification() {
        // Passing false ends foreground status but leaves the notification posted, so the controls
        // stay visible while paused.
        stopForeground(false);
        collapsedView = new RemoteViews(getPackageName(), R.layout.notif_collapsed);
        expandedView = new RemoteViews(getPackageName(), R.layout.notif_expanded);
        collapsedView.setOnClickPendingIntent(R.id.previous_id, notifHelper.previousIntent);
        collapsedView.setOnClickPendingIntent(R.id.play_id, notifHelper.playIntent);
        collapsedView.setOnClickPendingIntent(R.id.pause_id, notifHelper.pauseIntent);
        collapsedView.setViewVisibility(R.id.pause_id, View.GONE);
        collapsedView.setViewVisibility(R.id.play_id, View.VISIBLE);
        collapsedView.setOnClickPendingIntent(R.id.next_id, notifHelper.nextIntent);


        expandedView.setOnClickPendingIntent(R.id.previous_id, notifHelper.previousIntent);
        expandedView.setOnClickPendingIntent(R.id.play_id, notifHelper.playIntent);
        expandedView.setOnClickPendingIntent(R.id.pause_id, notifHelper.pauseIntent);
        expandedView.setViewVisibility(R.id.pause_id, View.GONE);
        expandedView.setViewVisibility(R.id.play_id, View.VISIBLE);
        expandedView.setOnClickPendingIntent(R.id.next_id, notifHelper.nextIntent);
        expandedView.setOnClickPendingIntent(R.id.rewind_id, notifHelper.rewindIntent);
        expandedView.setOnClickPendingIntent(R.id.forward_id, notifHelper.forwardIntent);

        notifBuilder.setCustomContentView(collapsedView);
        notifBuilder.setCustomBigContentView(expandedView);
        notifBuilder.setSmallIcon(R.drawable.audio);
        notifBuilder.setStyle(null);

        // Only notify is called here, never startForeground, so the paused state does not put the
        // service back into the foreground.
        notifHelper.notificationManager.notify(11, notifBuilder.build());
    }


    /**
     * Static bridge used by the player listener in onCreate to update the given service's
     * notification.
     */
    public static void onPlayingState(MediaService service) {
        service.showPlayingNotification();
    }

    public static void onPausedState(MediaService service) {
        service.showPausedNotification();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null after release lets HeadsetReceiver detect that the player is
        // gone.
        player.release();
        player = null;
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(headsetReceiver);
    }

    public void playWithSubtitles(Uri videoSource, Uri subtitleUrl) {
        // Position and play flag are read before prepare because preparing a new source starts
        // from the beginning of the timeline.
        long pos = player.getCurrentPosition();
        boolean isPlaying = player.getPlayWhenReady();

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,"exoplayer-codelab");
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
        MediaSource videoSourceInternal =  new ProgressiveMediaSource(videoSource, dataSourceFactory, extractorsFactory, loadErrorPolicy, null, 1048576,null);
        // Declares the subtitle track as SubRip text tagged "en", so the file behind subtitleUrl
        // must be SubRip for the text renderer to decode it.
        Format subtitleFormat = Format.createTextSampleFormat(null, "application/x-subrip", null, -1 , -1, "en", null, Long.MAX_VALUE);
        DefaultLoadErrorHandlingPolicy subtitleLoadPolicy = new DefaultLoadErrorHandlingPolicy();
        SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource(subtitleUrl, dataSourceFactory, subtitleFormat, -9223372036854775807L, subtitleLoadPolicy, false, null,null);

        // MergingMediaSource plays both sources together, so the subtitle becomes an extra text
        // track next to the video's own tracks.
        player.prepare(new MergingMediaSource(videoSourceInternal, subtitleSource));
        player.setPlayWhenReady(isPlaying);
        // The seek comes after prepare, so if playback was at 42000 ms before the call it resumes
        // at 42000 ms with subtitles.
        player.seekTo(pos);
    }

    public class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows a toast on every noisy broadcast before pausing.
            Toast.makeText(context, "headset status changed", Toast.LENGTH_SHORT).show();

            Player controller = MediaService.this.player;
            // The null check covers a broadcast that arrives between player = null and
            // unregisterReceiver in onDestroy.
            if (controller != null) {
                // Only clears playWhenReady; the player listener then posts the paused
                // notification.
                controller.setPlayWhenReady(false);
            }
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one whose "act" extra is missing or 0, only shows the playing
        // notification, which also calls startForeground.
        if (intent == null || intent.getIntExtra("act", 0) == 0) {
            Log.d("MediaService", "onStartCommand: INTENT NULL");
            showPlayingNotification();
        } else {
            Log.d("MediaService", "onStartCommand: INTENT NOT NULL");
            // Values 1 to 6 select the actions named in the case comments; any other non-zero
            // value does nothing.
            switch (intent.getIntExtra("act", 0)) {
                case 1: // previous
                    Log.d("MediaService", "onStartCommand: PREV CASE");
                    playPrevious();
                    break;

                case 2: // play
                    Log.d("MediaService", "onStartCommand: PLAY CASE");
                    setPlaying(true);
                    break;

                case 3: // pause
                    Log.d("MediaService", "onStartCommand: PAUSE CASE");
                    setPlaying(false);
                    break;

                case 4: // next
                    Log.d("MediaService", "onStartCommand: NEXT CASE");
                    playNext();
                    break;

                case 5: // rewind 5 seconds
                    try {
                        // Moves 5000 ms back from the current position, so 12000 becomes 7000; any
                        // exception is printed and ignored.
                        player.seekTo(player.getCurrentPosition() - 5000L);
                    } catch (Exception e) { e.printStackTrace(); }
                    break;

                case 6: // forward 5 seconds
                    try {
                        // Same step forward, so 12000 becomes 17000.
                        player.seekTo(player.getCurrentPosition() + 5000L);
                    } catch (Exception e) { e.printStackTrace(); }
                    break;
            }
        }

        Log.d("MediaService", "onStartCommand: END");
        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
