// Stand-in for the Mobile Ads banner view base: stays empty; every load reports "no fill" to its listener on the main thread.
package b.e.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class f extends FrameLayout {
    public static final int ERROR_CODE_NO_FILL = 3;
    public AdSize adSize;
    public String adUnitId;
    public b_2 adListener;

    public f(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(b_2 adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.c(ERROR_CODE_NO_FILL);
            }
        });
    }
}
