package com.android.volley;

// Stand-in for Volley's Response: the listener types a request reports to.
public class Response {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
