// Stand-in for the ad SDK's config-request failure handler: the splash goes on without a config.
package app.ads.sdk;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pesonal.adsdk.ADS_SplashActivity;

public class ErrorListener implements Response.ErrorListener {
    public final ADS_SplashActivity activity;
    public final Dialog dialog;
    public final SplashStateListener listener;

    public ErrorListener(ADS_SplashActivity activity, Dialog dialog, SplashStateListener listener) {
        this.activity = activity;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.connectionFailed = !activity.isConnected();
        listener.onFailure(String.valueOf(error.getMessage()));
    }
}
