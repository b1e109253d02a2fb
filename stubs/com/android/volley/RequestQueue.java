// Stand-in for Volley's RequestQueue: the state its callers start and fill by hand.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {
    /** sequence generator */
    public final AtomicInteger a = new AtomicInteger();
    /** requests in flight */
    public final Set<Request> b = new HashSet<>();
    /** cache queue */
    public final BlockingQueue<Request> c = new LinkedBlockingQueue<>();
    /** network queue */
    public final BlockingQueue<Request> d = new LinkedBlockingQueue<>();
    public final DiskBasedCache e;
    public final BasicNetwork f;
    /** delivery: results reach the listeners on the main thread */
    public final Handler g = new Handler(Looper.getMainLooper());
    public final NetworkDispatcher[] h = new NetworkDispatcher[4];
    public CacheDispatcher i;

    public RequestQueue(DiskBasedCache cache, BasicNetwork network) {
        this.e = cache;
        this.f = network;
    }
}
