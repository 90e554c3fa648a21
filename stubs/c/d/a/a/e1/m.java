// Stand-in for the media engine's track selector type (its short name here).
package c.d.a.a.e1;

public abstract class m {
}
