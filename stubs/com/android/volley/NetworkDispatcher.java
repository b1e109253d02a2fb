// Stand-in for Volley's NetworkDispatcher: sends network-queue requests and reports each result or error.
package com.android.volley;

import android.os.Handler;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.util.concurrent.BlockingQueue;

public class NetworkDispatcher extends Thread {
    public final BlockingQueue<Request> queue;
    public final BasicNetwork network;
    public final DiskBasedCache cache;
    /** quit flag */
    public volatile boolean f;

    public NetworkDispatcher(BlockingQueue<Request> queue, BasicNetwork network, DiskBasedCache cache, Handler delivery) {
        this.queue = queue;
        this.network = network;
        this.cache = cache;
    }

    @Override
    public void run() {
        while (true) {
            Request request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                if (f) {
                    return;
                }
                continue;
            }
            request.b("network-queue-take");
            try {
                byte[] data = network.performRequest(request);
                if (request.j) {
                    cache.put(request.getCacheKey(), data);
                }
                request.finish(data, null);
            } catch (VolleyError e) {
                request.finish(null, e);
            }
        }
    }
}
