// Stand-in for the media engine's load control (its short name here): construct-only.
package c.d.a.a;

public class s {
}
