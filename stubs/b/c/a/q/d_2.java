// Stand-in for com.bumptech.glide.request.RequestListener (shrunk b.c.a.q.d_2); true = handled, the target is left alone.
package b.c.a.q;

import b.c.a.m.a_2;
import b.c.a.m.u.r;
import b.c.a.q.i.h;

public interface d_2<R> {
    /** onResourceReady */
    boolean a(R resource, Object model, h<R> target, a_2 dataSource, boolean isFirstResource);

    /** onLoadFailed */
    boolean b(r e, Object model, h<R> target, boolean isFirstResource);
}
