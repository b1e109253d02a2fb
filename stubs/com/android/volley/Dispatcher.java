// The take loop of the Volley dispatcher stand-ins: each request goes to handle() until f is set and the thread interrupted.
package com.android.volley;

import java.util.concurrent.BlockingQueue;

abstract class Dispatcher extends Thread {
    private final BlockingQueue<Request> queue;
    /** quit flag */
    public volatile boolean f;

    Dispatcher(BlockingQueue<Request> queue) {
        this.queue = queue;
    }

    abstract void handle(Request request);

    @Override
    public void run() {
        while (true) {
            try {
                handle(queue.take());
            } catch (InterruptedException e) {
                if (f) {
                    return;
                }
            }
        }
    }
}
