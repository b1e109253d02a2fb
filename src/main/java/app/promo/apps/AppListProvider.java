package app.promo.apps;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The cross-promotion app list: the promoted apps that the ad config's reply gave the ad SDK,
 * or empty when it gave none.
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
        List<AppInfo> apps = new ArrayList<>();
        for (Object app : b.g.a.h.b(context).c()) apps.add(new Gson().fromJson(app.toString(), AppInfo.class));
        return apps;
    }
}
