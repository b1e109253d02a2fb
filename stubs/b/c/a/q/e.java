// Stand-in for com.bumptech.glide.request.RequestOptions (shrunk b.c.a.q.e).
package b.c.a.q;

public class e extends a<e> {
}
