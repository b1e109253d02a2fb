package app.ads.sdk;

import android.content.SharedPreferences;

// Stand-in for the ad SDK's config holder: banner unit id (from the config server) and the splash's preferences.
public class AppConfig {
    public static String adUnitId;
    public static SharedPreferences sharedPreferences;
}
