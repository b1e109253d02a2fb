// Stand-in for the ad SDK's config holder: banner unit id (from the config server) and the splash's preferences.
package app.ads.sdk;

import android.content.SharedPreferences;

public class AppConfig {
    public static String adUnitId;
    public static SharedPreferences sharedPreferences;
}
