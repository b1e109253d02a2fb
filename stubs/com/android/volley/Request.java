// Stand-in for Volley's Request: method, url, body, and the listeners it reports to on the main thread.
package com.android.volley;

import android.util.Log;

public abstract class Request<T> {
    public interface Method {
        int POST = 1;
    }

    public final int method;
    public final String url;
    public final Response.ErrorListener errorListener;
    /** sequence number given by the queue */
    public Integer h;
    /** the queue that holds this request */
    public RequestQueue i;
    /** true when the response may come from / go to the cache */
    public boolean j = true;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /** addMarker: a debug trace of the request's way through the queue */
    public void b(String marker) {
        Log.d("Volley", marker + " " + url);
    }

    public String getCacheKey() {
        return method + ":" + url;
    }

    public byte[] getBody() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** Turns the raw response body into the result, or throws VolleyError when it cannot. */
    public abstract T parseResponse(byte[] data) throws VolleyError;

    public abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /** Parses data (or takes error) on the calling thread and reports it on the queue's main-thread handler. */
    void finish(byte[] data, VolleyError error) {
        T result = null;
        if (error == null) {
            try {
                result = parseResponse(data);
            } catch (VolleyError e) {
                error = e;
            }
        }
        final T response = result;
        final VolleyError failure = error;
        i.g.post(() -> {
            synchronized (i.b) {
                i.b.remove(this);
            }
            if (failure != null) {
                deliverError(failure);
            } else {
                deliverResponse(response);
            }
        });
    }
}
