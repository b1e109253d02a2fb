// Stand-in for com.bumptech.glide.load.DataSource (shrunk b.c.a.m.a_2).
package b.c.a.m;

public enum a_2 {
    LOCAL
}
