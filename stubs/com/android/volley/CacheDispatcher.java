// Stand-in for Volley's CacheDispatcher: answers cache-queue requests from the disk cache or hands them to the network queue.
package com.android.volley;

import android.os.Handler;

import com.android.volley.toolbox.DiskBasedCache;

import java.util.concurrent.BlockingQueue;

public class CacheDispatcher extends Dispatcher {
    private final BlockingQueue<Request> networkQueue;
    private final DiskBasedCache cache;

    public CacheDispatcher(BlockingQueue<Request> cacheQueue, BlockingQueue<Request> networkQueue, DiskBasedCache cache, Handler delivery) {
        super(cacheQueue);
        this.networkQueue = networkQueue;
        this.cache = cache;
    }

    @Override
    void handle(Request request) {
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
