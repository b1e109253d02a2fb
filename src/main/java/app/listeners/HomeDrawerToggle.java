/*
 * Drawer toggle for the home screen that slides the main content along with the drawer and
 * rebuilds the options menu when the drawer opens or closes.
 */
package app.listeners;

import androidx.appcompat.app.ActionBarDrawerToggle;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dorredor.musicplayer.Activities.HomeScreen;

public class HomeDrawerToggle extends ActionBarDrawerToggle {
    public final HomeScreen homeScreen;
    public HomeDrawerToggle(HomeScreen homeScreen, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.homeScreen = homeScreen;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        // The offset runs from 0 when closed to 1 when open, so a 600 px drawer at half open moves
        // the content 300 px.
        HomeScreen.mainContentFrame.setTranslationX(slideOffset * drawerView.getWidth());
        // Keeps the drawer drawn above the shifted content; requestLayout then lays the children
        // out again.
        homeScreen.drawerLayout.bringChildToFront(drawerView);
        homeScreen.drawerLayout.requestLayout();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        homeScreen.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        homeScreen.invalidateOptionsMenu();
    }
}
