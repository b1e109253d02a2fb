// Stand-in for Volley's BasicNetwork: runs a request on its HurlStack and turns failures into VolleyError.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.io.IOException;

public class BasicNetwork {
    public final HurlStack stack;

    public BasicNetwork(HurlStack stack) {
        this.stack = stack;
    }

    public byte[] performRequest(Request<?> request) throws VolleyError {
        try {
            return stack.executeRequest(request);
        } catch (IOException e) {
            throw new VolleyError(e.toString(), 0, e);
        }
    }
}
