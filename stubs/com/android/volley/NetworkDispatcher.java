// Stand-in for Volley's NetworkDispatcher: sends network-queue requests and reports each result or error.
package com.android.volley;

import android.os.Handler;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.util.concurrent.BlockingQueue;

public class NetworkDispatcher extends Dispatcher {
    private final BasicNetwork network;
    private final DiskBasedCache cache;

    public NetworkDispatcher(BlockingQueue<Request> queue, BasicNetwork network, DiskBasedCache cache, Handler delivery) {
        super(queue);
        this.network = network;
        this.cache = cache;
    }

    @Override
    void handle(Request request) {
        request.b("network-queue-take");
        try {
            byte[] data = network.performRequest(request);
            // Caches raw bytes whenever j is set; Volley caches only a parsed entry, when one
            // exists.
            if (request.j) {
                cache.put(request.getCacheKey(), data);
            }
            request.finish(data, null);
        } catch (VolleyError e) {
            request.finish(null, e);
        }
    }
}
