// Stand-in for the ad SDK's splash callbacks: what the config request led to.
package app.ads.sdk;

public interface SplashStateListener {
    void onConfigLoaded();

    void onNewAppAvailable(String url);

    void onContinue();

    void onFailure(String message);
}
