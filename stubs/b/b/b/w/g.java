// Stand-in for Volley's JsonObjectRequest: sends an optional JSON body, delivers the reply as a JSONObject.
package b.b.b.w;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class g extends Request<JSONObject> {
    public final JSONObject body;
    public final Response.Listener<JSONObject> listener;

    public g(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.listener = listener;
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public JSONObject parseResponse(byte[] data) throws VolleyError {
        try {
            // Always decodes as UTF-8, ignoring the reply's charset header, and a parse failure
            // throws a plain VolleyError, where Volley's JsonObjectRequest reports a ParseError.
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new VolleyError(e.toString(), 200, e);
        }
    }

    @Override
    public void deliverResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
