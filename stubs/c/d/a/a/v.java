// Stand-in for the media engine's playback error (its short name here).
package c.d.a.a;

public class v extends Exception {
}
