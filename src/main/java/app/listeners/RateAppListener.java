/*
 * Opens the Google Play details page for this app's own package in whichever app handles the web
 * link.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorredor.musicplayer.Activities.HomeScreen;

/**
 * opens the store page of the app
 */
public class RateAppListener implements View.OnClickListener{

    public final HomeScreen homeScreen;

    public RateAppListener(HomeScreen homeScreen) {
        this.homeScreen = homeScreen;
    }

    @Override
    public void onClick(View v) {
        // The package name is read at run time, so the link follows the installed build.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + homeScreen.getPackageName()));
        homeScreen.startActivity(intent);
    }
}
