// Stand-in for the media engine's adaptive track selection factory (its short name here): construct-only.
package c.d.a.a.e1.b_2;

public class d_2 {
}
