// Stand-in for the media engine's load error policy (its short name here): construct-only.
package c.d.a.a.g1;

public class u {
}
