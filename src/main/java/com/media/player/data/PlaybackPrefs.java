/*
 * Maps the player's saved state onto keys of the "playback" preferences file: the playlist is one
 * string of URIs, each ending in a newline, parsed into new MediaItems on every read. Beside it
 * sit the current index, the seek step (default 10000 ms) and two flags that default to off.
 */
package com.media.player.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The app's one SharedPreferences. Every getter reads it at each call, so the service and the activity, each with
 * its own instance, see each other's changes.
 */
public class PlaybackPrefs {

    public static final String PLAYLIST = "playlist";
    public static final String CURRENT_INDEX = "curindx";
    public static final String SEEK_STEP = "seekstep";
    public static final String TAP_TO_PAUSE = "tappause";
    public static final String BACKGROUND_PLAY = "bgplay";

    public SharedPreferences prefs;

    public PlaybackPrefs(Context context) {
        prefs = context.getSharedPreferences("playback", Context.MODE_PRIVATE);
    }

    /**
     * The saved playlist: the "playlist" key holds its items' URIs, one a line.
     */
    public ArrayList<MediaItem> getPlaylist() {
        ArrayList<MediaItem> items = new ArrayList<>();
        // Splitting "" yields one empty string, and blank lines yield empties, so the isEmpty
        // check turns an unset key into an empty list; e.g. "a\n\nb\n" gives two items.
        for (String path : prefs.getString(PLAYLIST, "").split("\n")) {
            if (!path.isEmpty()) {
                items.add(new MediaItem(path));
            }
        }
        return items;
    }

    public int getCurrentIndex() {
        return prefs.getInt(CURRENT_INDEX, 0);
    }

    public void setCurrentIndex(int index) {
        // apply() writes to disk later but updates the in-memory copy at once, so getters see the
        // new index immediately.
        prefs.edit().putInt(CURRENT_INDEX, index).apply();
    }

    public String getCurrentUri() {
        // Throws IndexOutOfBoundsException when the saved index is outside the playlist, an empty
        // playlist included.
        return getPlaylist().get(getCurrentIndex()).path;
    }

    /**
     * How far a horizontal swipe seeks, in ms.
     */
    public int getSeekStep() {
        return prefs.getInt(SEEK_STEP, 10000);
    }

    public boolean isTapToPauseEnabled() {
        return prefs.getBoolean(TAP_TO_PAUSE, false);
    }

    public boolean isBackgroundPlayEnabled() {
        return prefs.getBoolean(BACKGROUND_PLAY, false);
    }
}
