// Stand-in for the Mobile Ads InterstitialAd: never loaded, so it is never shown; a load reports "no fill" on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import b.e.b.a.a.b_2;

public class InterstitialAd {
    public b_2 listener;

    /** isLoaded */
    public boolean a() {
        return false;
    }

    /** show: nothing was loaded, so nothing shows */
    public void f() {
    }

    /** setAdListener */
    public void c(b_2 listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.c(3);
            }
        });
    }
}
