// Stand-in for the media engine's extractors factory (its short name here): construct-only.
package c.d.a.a.y0;

public class e {
}
