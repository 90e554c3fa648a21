// Stand-in for the media engine's analytics collector (its short name here): construct-only.
package c.d.a.a.u0;

public class a_2 {

    /** Its factory. */
    public static class a_3 {
    }
}
