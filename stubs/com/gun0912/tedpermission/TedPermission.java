package com.gun0912.tedpermission;

import android.content.Context;

// Stand-in for TedPermission's entry point.
public class TedPermission {
    public static PermissionBuilder with(Context context) {
        return new PermissionBuilder(context);
    }
}
