// Stand-in for com.bumptech.glide.request.BaseRequestOptions (shrunk b.c.a.q.a): the load options.
package b.c.a.q;

import b.c.a.m.u.k;

@SuppressWarnings("unchecked")
public abstract class a<T extends a<T>> {
    public k diskCacheStrategy = k.a;
    public int width = Integer.MIN_VALUE, height = Integer.MIN_VALUE;
    public boolean dontTransform;

    /** diskCacheStrategy */
    public T d(k strategy) {
        diskCacheStrategy = strategy;
        return (T) this;
    }

    /** override(width, height); Integer.MIN_VALUE keeps the original size */
    public T i(int width, int height) {
        this.width = width;
        this.height = height;
        return (T) this;
    }

    /** dontTransform: the image is not scaled down to the target size */
    public T f() {
        dontTransform = true;
        return (T) this;
    }

    public T apply(a<?> other) {
        diskCacheStrategy = other.diskCacheStrategy;
        width = other.width;
        height = other.height;
        dontTransform = other.dontTransform;
        return (T) this;
    }
}
