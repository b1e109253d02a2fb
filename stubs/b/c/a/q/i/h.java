// Stand-in for com.bumptech.glide.request.target.Target (shrunk b.c.a.q.i.h): a() = onResourceReady.
package b.c.a.q.i;

public interface h<R> {
    void a(R resource);
}
