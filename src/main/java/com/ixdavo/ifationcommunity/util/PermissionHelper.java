/*
 * Checks runtime permissions and requests only the missing ones. The camera and phone-call forms
 * pass fixed sets to getSomePermissions, which answers true at once when all are granted.
 * Otherwise it starts one request with REQUEST_CODE_PERMISSION and answers false, and the user's
 * answer arrives later in the activity's onRequestPermissionsResult.
 */
package com.ixdavo.ifationcommunity.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions; the missing ones are requested, and the call answers whether all
 * were already granted.
 */
public class PermissionHelper {
    private static PermissionHelper instance = new PermissionHelper();

    /**
     * Request code the activity matches in onRequestPermissionsResult to know the answer belongs
     * to this helper's request.
     */
    public static final int REQUEST_CODE_PERMISSION = 100;

    public static PermissionHelper getInstance() {
        return instance;
    }

    public boolean getCameraPermission(Activity activity) {
        return getSomePermissions(activity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public boolean getPhoneCallPermission(Activity activity) {
        return getSomePermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    public boolean getSomePermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here and answers true without any request.
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]),
                REQUEST_CODE_PERMISSION);
        // false means "asked, answer pending", not "denied".
        return false;
    }
}
