// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle under its shrunk name: a DrawerListener that
// tells the action bar's home button (if there is one) what it will do next.
package a.b.k;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class b_2 implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final int openRes, closeRes;

    public b_2(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.openRes = openDrawerContentDescRes;
        this.closeRes = closeDrawerContentDescRes;
    }

    @Override public void onDrawerSlide(View drawerView, float slideOffset) {}

    @Override public void onDrawerOpened(View drawerView) { describe(closeRes); }

    @Override public void onDrawerClosed(View drawerView) { describe(openRes); }

    private void describe(int res) {
        ActionBar bar = activity.getActionBar();
        if (bar != null) bar.setHomeActionContentDescription(res);
    }
}
