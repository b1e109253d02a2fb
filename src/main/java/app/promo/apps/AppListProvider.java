package app.promo.apps;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cross-promotion app list: the JSON array stored under "more_apps" in the "ad_pref"
 * preferences by the ad config, or empty when the config gave none.
 */
public class AppListProvider {
    public static AppListProvider instance;
    public final Context context;

    public AppListProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppListProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AppListProvider(context);
        }
        return instance;
    }

    public List<AppInfo> getApps() {
        String json = context.getSharedPreferences("ad_pref", 0).getString("more_apps", null);
        List<AppInfo> apps = new ArrayList<>();
        try {
            if (json != null) apps.addAll(Arrays.asList(new Gson().fromJson(json, AppInfo[].class)));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return apps;
    }
}
