// Stand-in for the ad SDK's connection check: shows the retry dialog while the device is offline.
package app.ads.sdk;

import android.app.Dialog;

import com.pesonal.adsdk.ADS_SplashActivity;

public class RetryRunnable implements Runnable {
    public final ADS_SplashActivity activity;
    public final Dialog dialog;

    public RetryRunnable(ADS_SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!activity.isConnected() && !activity.isFinishing()) {
            activity.connectionFailed = true;
            dialog.setCancelable(activity.dialogCancelable);
            dialog.show();
        }
    }
}
