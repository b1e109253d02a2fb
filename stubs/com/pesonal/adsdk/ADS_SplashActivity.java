// Stand-in for the ad SDK's base activity: connection state, retry task and config-server address of the splash.
package com.pesonal.adsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import a.b.k.f;

public class ADS_SplashActivity extends f {
    public boolean connectionFailed;
    public boolean dialogCancelable;
    public Handler handler;
    public Runnable retryTask;
    public String serverUrl;

    /** The splash code the last config reply gave (0 before any). */
    public int getSplashCode() {
        return getSharedPreferences("ad_pref", 0).getInt("splash_code", 0);
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
