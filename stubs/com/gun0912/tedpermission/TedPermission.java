// Stand-in for TedPermission's entry point.
package com.gun0912.tedpermission;

import android.content.Context;

public class TedPermission {
    public static PermissionBuilder with(Context context) {
        return new PermissionBuilder(context);
    }
}
