// Stand-in for the media engine's bandwidth meter (its short name here): construct-only.
package c.d.a.a.g1;

public class f {
}
