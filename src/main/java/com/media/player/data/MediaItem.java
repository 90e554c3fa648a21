/*
 * A single mutable field; PlaybackPrefs creates one per non-empty saved playlist line.
 */
package com.media.player.data;

/**
 * An item of the saved playlist.
 */
public class MediaItem {

    /**
     * The item's URI as a string (content:// or file://).
     */
    public String path;

    public MediaItem(String path) {
        this.path = path;
    }
}
