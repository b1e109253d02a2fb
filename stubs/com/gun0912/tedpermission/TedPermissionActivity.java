// Stand-in for TedPermission's activity: asks the platform for the permissions, then tells the latest queued listener.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class TedPermissionActivity extends Activity {
    /** listeners waiting for an answer; the latest pushed is answered first */
    public static Deque<PermissionListener> D;
    public String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra("permissions");
        setRequestedOrientation(getIntent().getIntExtra("screen_orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        // No rationale dialog comes first, unlike TedPermission when a rationale message is set.
        List<String> denied = deniedPermissions();
        if (denied.isEmpty()) {
            report(denied);
        } else {
            requestPermissions(denied.toArray(new String[0]), 10);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        report(deniedPermissions());
    }

    public List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    public void report(List<String> denied) {
        PermissionListener listener = D == null ? null : D.poll();
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
        } else {
            // The deny message shows as a toast with no settings button; TedPermission shows a
            // dialog that can open the app settings.
            CharSequence message = getIntent().getCharSequenceExtra("deny_message");
            if (message != null) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
            if (listener != null) {
                listener.onPermissionDenied(denied);
            }
        }
        finish();
    }
}
