// Stand-in for Volley's HurlStack: performs one request over HttpURLConnection.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HurlStack {
    public static final int TIMEOUT_MS = 2500;

    public HurlStack() {
    }

    /** Sends the request and returns the response body; a status outside 2xx throws VolleyError. */
    public byte[] executeRequest(Request<?> request) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            // A fixed timeout; Volley uses the request's own timeout from its retry policy.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            // Every method but POST goes out as GET; Volley's HurlStack maps each request method.
            connection.setRequestMethod(request.method == Request.Method.POST ? "POST" : "GET");
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int statusCode = connection.getResponseCode();
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            if (statusCode < 200 || statusCode > 299) {
                throw new VolleyError("HTTP " + statusCode + " for " + request.url, statusCode, null);
            }
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
