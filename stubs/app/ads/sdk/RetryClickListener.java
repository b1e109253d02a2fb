// Stand-in for the ad SDK's retry button: once online again, the splash starts over and asks for the config anew.
package app.ads.sdk;

import android.app.Dialog;
import android.view.View;

import com.pesonal.adsdk.ADS_SplashActivity;

public class RetryClickListener implements View.OnClickListener {
    public final ADS_SplashActivity activity;
    public final Dialog dialog;

    public RetryClickListener(ADS_SplashActivity activity, Dialog dialog, SplashStateListener listener) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (activity.isConnected()) {
            activity.connectionFailed = false;
            dialog.dismiss();
            activity.recreate();
        }
    }
}
