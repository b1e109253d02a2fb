package ads.banner;

import a.u.u;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ads.sdk.AppConfig;
import app.callback.ItemActionListener;

import b.e.b.a.a.b_2;
import b.e.b.a.a.f;

import com.dorredor.musicplayer.MusicPlayerApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Banner holder of the list screens, under the names each screen uses (same job as a.u.u's banner part).
 */
public class AdManager {
    /** told when a preloaded banner is ready */
    public static ItemActionListener activity, listener, adListener;
    public static boolean isBannerLoaded, adLoaded;
    /** banner on screen */
    public static f bannerAd, adView, currentAdView, activeBanner;
    /** container that holds the banner */
    public static ViewGroup bannerContainer, adContainer;
    /** preloaded banner */
    public static f preloadedBanner, cachedAdView, preloadedAdView, bannerView, preparedAdView;

    /** Preloads the next banner; once loaded it becomes the preloaded one and the screen is told. */
    public static void loadAd() {
        final AdView banner = new AdView(MusicPlayerApplication.appContext);
        banner.setAdSize(AdSize.l);
        banner.setAdUnitId(AppConfig.adUnitId);
        banner.setAdListener(new b_2() {
            @Override
            public void c(int errorCode) {
                isBannerLoaded = adLoaded = false;
            }

            @Override
            public void f() {
                isBannerLoaded = adLoaded = true;
                preloadedBanner = cachedAdView = preloadedAdView = bannerView = preparedAdView = banner;
                for (ItemActionListener l : new ItemActionListener[]{activity, listener, adListener}) {
                    if (l != null) {
                        l.onAdLoaded(banner);
                    }
                }
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
    }

    public static void refreshBanner() {
        loadAd();
    }

    public static void resume() {
        loadAd();
    }

    public static void refreshAd() {
        loadAd();
    }

    public static void refreshAds() {
        loadAd();
    }

    public static void showBannerAd(Activity screen, View adBanner, View noSpaceText, boolean show) {
        u.K0(screen, (ViewGroup) adBanner, noSpaceText, show);
    }
}
