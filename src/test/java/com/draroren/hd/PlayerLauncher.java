/*
 * Sets up a Host, optionally saves a playlist, launches once and prints what it reads back from
 * the activity, the player, the service's shadow and the notification views. Nothing is asserted,
 * so it passes whenever the launch and the reads do not throw.
 */
package com.draroren.hd;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.draroren.hd.Activities.VideoViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start: launches the player on Robolectric with the video given by -Dvideo (a file or a URI), or, with none,
 * in playlist mode on the files given by -Dplaylist (comma-separated) and -Dindex, and prints what the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerLauncher {

    @Test
    public void start() {
        Host host = new Host();
        String video = System.getProperty("video", "");
        String playlist = System.getProperty("playlist", "");
        if (!playlist.isEmpty()) {
            // A non-numeric -Dindex throws NumberFormatException.
            host.savePlaylist(Integer.parseInt(System.getProperty("index", "0")), playlist.split(","));
        }
        Uri uri = video.isEmpty() ? null : video.contains("://") ? Uri.parse(video) : Uri.fromFile(new File(video));
        VideoViewerActivity activity = host.launch(uri);
        System.out.println("title: " + activity.titleView.getText());
        System.out.println("player given: " + host.playingUri());
        System.out.println("playing: " + host.player().getPlayWhenReady());
        System.out.println("notification " + shadowOf(host.service.get()).getLastForegroundNotificationId()
                + ", in the foreground: " + !shadowOf(host.service.get()).isForegroundStopped()
                + ", showing: " + host.notificationControl());
    }
}
