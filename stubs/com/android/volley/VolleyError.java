// Stand-in for Volley's VolleyError: a failed request (no connection, timeout or a non-2xx status).
package com.android.volley;

public class VolleyError extends Exception {
    public final int statusCode;

    public VolleyError(String message, int statusCode, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
