/*
 * Bridges the file picker to the bound MediaService: the picked path becomes a file URI and is
 * passed, with the URI of the video on screen, to playWithSubtitles.
 */
package com.media.player.listeners;

import android.net.Uri;

import com.draroren.hd.Activities.VideoViewerActivity;
import com.github.angads25.filepicker.controller.DialogSelectionListener;

import java.io.File;

/**
 * Plays the subtitle file picked in the file picker with the video now shown.
 */
public class SubtitleSelectionListener implements DialogSelectionListener {

    public final VideoViewerActivity activity;

    public SubtitleSelectionListener(VideoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectedFilePaths(String[] files) {
        // Picks made while the service is unbound are dropped.
        if (!VideoViewerActivity.serviceBound) {
            return;
        }
        // A null mediaUri means playlist mode, where the video shown is the playlist's current item.
        Uri video = activity.mediaUri != null ? activity.mediaUri : Uri.parse(activity.playbackPrefs.getCurrentUri());
        activity.mediaService.playWithSubtitles(video, Uri.fromFile(new File(files[0])));
    }
}
