// Stand-in for com.bumptech.glide.load.engine.DiskCacheStrategy (shrunk b.c.a.m.u.k): a = ALL, b_4 = NONE.
// This stand-in keeps no disk cache, so the strategy is only carried along.
package b.c.a.m.u;

public class k {
    public static final k a = new k(), b_4 = new k();
}
