// Stand-in for com.bumptech.glide.load.engine.GlideException (shrunk b.c.a.m.u.r).
package b.c.a.m.u;

public class r extends Exception {
    public r(String message, Throwable cause) {
        super(message, cause);
    }
}
