/*
 * Starts the home screen from the splash screen and then closes the splash. It may hold the close
 * back until the object in u.a_5 reports through a b_2 callback.
 */
package app.listeners;

import a.u.u;

import android.content.Intent;

import b.e.b.a.a.b_2;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.Activities.SplashScreen;

public class SplashNavigator implements Runnable {
    public final SplashScreen splashScreen;

    public SplashNavigator(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void run() {
        Intent intent = new Intent( splashScreen, HomeScreen.class);
        splashScreen.startActivity(intent);

        // When u.a_5 is null, only finish runs. When a() returns false, J0 runs before finish.
        if (u.a_5 != null) {
            // show the loaded interstitial and close the splash once it is dismissed
            if (u.a_5.a()) {
                u.a_5.f();
                u.a_5.c(new b_2() {
                    @Override
                    public void b() {
                        splashScreen.finish();
                        u.J0(splashScreen, false);
                    }
                });
                // Returning skips the finish below, so the splash stays open until the callback's
                // b runs.
                return;
            }
            u.J0(splashScreen, false);
        }
        splashScreen.finish();
    }
}
