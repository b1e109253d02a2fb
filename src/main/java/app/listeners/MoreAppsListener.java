/*
 * Opens MoreAppScreen from the home screen when b() is called, after first calling u.J0 with the
 * home screen and false.
 */
package app.listeners;

import a.u.u;

import android.content.Intent;

import b.e.b.a.a.b_2;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.Activities.MoreAppScreen;

/**
 * reference to main activity
 */
public class MoreAppsListener extends b_2 {

    public final HomeScreen homeScreen;
    public MoreAppsListener(HomeScreen homeScreen)
    {
        this.homeScreen = homeScreen;
    }

    /**
     * open screen with other applications
     */
    @Override
    public void b()
    {
        u.J0(homeScreen, false);
        // homeScreen is the context for both the call above and the new activity.
        homeScreen.startActivity(new Intent(homeScreen, MoreAppScreen.class));
    }
}
