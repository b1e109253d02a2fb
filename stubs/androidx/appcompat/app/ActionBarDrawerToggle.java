// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle; the work is in its shrunk name a.b.k.b_2.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle extends a.b.k.b_2 {
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
    }
}
