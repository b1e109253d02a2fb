/*
 * Click listener that finishes the given MoreAppScreen, which returns the user to the activity
 * beneath it in the back stack.
 */
package app.listeners;

import android.view.View;

import com.dorredor.musicplayer.Activities.MoreAppScreen;

/**
 * reference to activity with list of applications
 */
public class CloseScreenListener implements View.OnClickListener {

    public final MoreAppScreen screen;
    public CloseScreenListener(MoreAppScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.finish();
    }
}
