// Stand-in for the media engine's default track selector (its short name here): construct-only.
package c.d.a.a.e1;

public class d_2 extends m {
    public d_2(c.d.a.a.e1.b_2.d_2 trackSelectionFactory) {
    }
}
