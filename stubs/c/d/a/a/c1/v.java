// Stand-in for the media engine's media source type (its short name here).
package c.d.a.a.c1;

public interface v {
}
