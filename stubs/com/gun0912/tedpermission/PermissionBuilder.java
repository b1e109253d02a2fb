// Stand-in for TedPermission's builder: the request settings its caller fills in and sends on.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.ActivityInfo;

public class PermissionBuilder {
    public PermissionListener a;
    /** permissions to ask for */
    public String[] b_4;
    /** deny message */
    public CharSequence c;
    /** show a settings button */
    public boolean d = true;
    /** denied dialog close text */
    public CharSequence e;
    /** rationale confirm text */
    public CharSequence f;
    /** screen orientation */
    public int g = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public Context h;

    public PermissionBuilder(Context context) {
        this.h = context;
    }
}
