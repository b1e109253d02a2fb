// Stand-in for Volley's CacheDispatcher: answers cache-queue requests from the disk cache or hands them to the network queue.
package com.android.volley;

import android.os.Handler;

import com.android.volley.toolbox.DiskBasedCache;

import java.util.concurrent.BlockingQueue;

public class CacheDispatcher extends Thread {
    public final BlockingQueue<Request> cacheQueue;
    public final BlockingQueue<Request> networkQueue;
    public final DiskBasedCache cache;
    /** quit flag */
    public volatile boolean f;

    public CacheDispatcher(BlockingQueue<Request> cacheQueue, BlockingQueue<Request> networkQueue, DiskBasedCache cache, Handler delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
    }

    @Override
    public void run() {
        while (true) {
            Request request;
            try {
                request = cacheQueue.take();
            } catch (InterruptedException e) {
                if (f) {
                    return;
                }
                continue;
            }
            request.b("cache-queue-take");
            byte[] data = cache.get(request.getCacheKey());
            if (data == null) {
                networkQueue.add(request);
            } else {
                request.b("cache-hit");
                request.finish(data, null);
            }
        }
    }
}
