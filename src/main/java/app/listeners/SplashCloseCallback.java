/*
 * A subclass of b_2 whose b override finishes the splash screen and then calls u.J0 with that
 * screen and false.
 */
package app.listeners;

import a.u.u;

import b.e.b.a.a.b_2;

import com.dorredor.musicplayer.Activities.SplashScreen;

public class SplashCloseCallback extends b_2 {

    public final SplashScreen splashScreen;

    public SplashCloseCallback(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void b() {
        splashScreen.finish();
        u.J0(splashScreen, false);
    }
}
