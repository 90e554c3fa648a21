// Stand-in for the media engine's playback error.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
