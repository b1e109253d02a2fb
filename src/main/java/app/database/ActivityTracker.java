/*
 * Holds the resumed activity via Application lifecycle callbacks; only resume and pause act, and
 * the other callbacks are empty.
 */
package app.database;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity that is currently in the foreground, or null when none is.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static Activity currentActivity;

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the pausing activity is still the current one, so a pause that arrives
        // after another activity has resumed cannot null it.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
