// Stand-in for the ad SDK's app-promotion holder: update flag and promoted-app list from the config server's reply.
package b.g.a;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class h {
    /** 1 when the config asks for an app update */
    public static int c;
    public static h instance;
    public final ArrayList<Object> apps = new ArrayList<>();

    /** The activity can still show the update dialog. */
    public static boolean a(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static h b(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    /** promoted apps: the JSON objects of the reply's "more_apps" */
    public ArrayList<Object> c() {
        return apps;
    }
}
