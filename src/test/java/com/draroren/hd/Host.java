/*
 * Gives each test one created MediaService whose binder the activity receives, so service and
 * activity share one player. Playlists are written straight to preferences, launch() runs the
 * activity through setup, and run() pumps the main looper while feeding recorded startService
 * intents to onStartCommand. The posted notification is read back by inflating its RemoteViews.
 */
package com.draroren.hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.draroren.hd.Activities.VideoViewerActivity;
import com.draroren.hd.Services.MediaService;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.media.player.data.PlaybackPrefs;
import com.mxs.videoplayhdss.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part that Robolectric leaves out, for the launcher and the tests: it creates MediaService, hands its
 * binder to the activity's bindService, forwards started-service intents to onStartCommand, and serves picked
 * documents' display names as a documents provider does.
 */
public class Host {

    public static final String DOCUMENTS = "host.documents";

    public final Application app = RuntimeEnvironment.getApplication();
    public final ServiceController<MediaService> service = Robolectric.buildService(MediaService.class).create();
    public ActivityController<VideoViewerActivity> activity;

    public Host() {
        // serviceBound is static, so it is cleared lest a binding made under an earlier Host carry
        // over.
        VideoViewerActivity.serviceBound = false;
        // Robolectric returns this binder to any bindService call for MediaService, so the
        // activity talks to the same instance held in service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class),
                service.get().onBind(null));
        // Registers Documents under the authority used in savePlaylist's URIs.
        Robolectric.setupContentProvider(Documents.class, DOCUMENTS);
    }

    /** Saves the files as the playlist, as content URIs of the documents provider, and its current index. */
    public void savePlaylist(int currentIndex, String... files) {
        StringBuilder playlist = new StringBuilder();
        for (String file : files) {
            playlist.append(new Uri.Builder().scheme("content").authority(DOCUMENTS).path(file).build()).append('\n');
        }
        // commit() writes synchronously, so the playlist is stored before any launch reads it.
        new PlaybackPrefs(app).prefs.edit().putString(PlaybackPrefs.PLAYLIST, playlist.toString())
                .putInt(PlaybackPrefs.CURRENT_INDEX, currentIndex).commit();
    }

    /** Launches the player with ACTION_VIEW and the video, or with no data for playlist mode. */
    public VideoViewerActivity launch(Uri video) {
        // setup() takes the activity through create, start and resume to visible; a null video
        // gives an intent with no data.
        activity = Robolectric.buildActivity(VideoViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, video, app, VideoViewerActivity.class)).setup();
        run();
        return activity.get();
    }

    /** Lets the main looper run and forwards each started-service intent to onStartCommand. */
    public void run() {
        shadowOf(Looper.getMainLooper()).idle();
        // Started services are only recorded, so each is delivered by hand; every onStartCommand
        // may post more work, hence the idle after it, and the loop ends once none is left.
        // startId is always 1.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            service.get().onStartCommand(started, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public SimpleExoPlayer player() {
        return (SimpleExoPlayer) service.get().player;
    }

    /** The URI of the video that the player was last given. */
    public Uri playingUri() {
        // Throws ClassCastException while the source is another type, such as the
        // MergingMediaSource a subtitle pick sets.
        return ((ProgressiveMediaSource) player().source).uri;
    }

    /** The playing notification's big view, as the notification shade shows it. */
    public View notification() {
        return view(notificationShown().bigContentView);
    }

    /** Which of play and pause the notification shows, in its small and its big view alike. */
    public String notificationControl() {
        String small = control(view(notificationShown().contentView));
        // E.g. "pause" comes back only when both views show pause alone; any mismatch is reported
        // instead.
        return small.equals(control(notification())) ? small : "views disagree";
    }

    private Notification notificationShown() {
        // A notification with id 11 must have been posted, or the callers get a null.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
    }

    private View view(RemoteViews remoteViews) {
        // Clicking a button in the inflated view sends its PendingIntent, which run() then
        // delivers to the service.
        return remoteViews.apply(app, new FrameLayout(app));
    }

    private static String control(View view) {
        boolean pause = view.findViewById(R.id.pause_id).getVisibility() == View.VISIBLE;
        // Exactly one visible button names the state: only pause gives "pause", only play gives
        // "play", both or neither give "play and pause alike".
        return pause == (view.findViewById(R.id.play_id).getVisibility() == View.VISIBLE) ? "play and pause alike"
                : pause ? "pause" : "play";
    }

    /** Answers a document URI's display name with the last segment of its path. */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
