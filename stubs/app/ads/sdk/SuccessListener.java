// Stand-in for the ad SDK's config-reply handler: stores the config, keeps its promoted apps ("more_apps") and tells
// the splash what it says.
package app.ads.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuccessListener implements Response.Listener<JSONObject> {
    public final Activity activity;
    public final SharedPreferences.Editor editor;
    public final Dialog dialog;
    public final SplashStateListener listener;
    public final Context context;
    public final int code;

    public SuccessListener(Activity activity, SharedPreferences.Editor editor, Dialog dialog, SplashStateListener listener, Context context, int code) {
        this.activity = activity;
        this.editor = editor;
        this.dialog = dialog;
        this.listener = listener;
        this.context = context;
        this.code = code;
    }

    @Override
    public void onResponse(JSONObject response) {
        dialog.dismiss();
        editor.putString("response", response.toString()).putInt("splash_code", response.optInt("splash_code", code)).apply();
        JSONArray apps = response.optJSONArray("more_apps");
        b.g.a.h.b(context).apps.clear();
        for (int i = 0; apps != null && i < apps.length(); i++) b.g.a.h.b(context).apps.add(apps.optJSONObject(i));
        if (activity.isFinishing()) {
            return;
        }
        String newAppUrl = response.optString("new_app_url");
        if (!newAppUrl.isEmpty()) {
            listener.onNewAppAvailable(newAppUrl);
            return;
        }
        AppConfig.adUnitId = response.optString("banner_id", AppConfig.adUnitId);
        b.g.a.h.c = response.optInt("app_update", 0);
        listener.onConfigLoaded();
        listener.onContinue();
    }
}
