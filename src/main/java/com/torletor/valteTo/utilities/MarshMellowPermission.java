/*
 * Holds one activity for camera-permission work. checkPermissionForCamera reports whether the
 * permission is granted, and requestPermissionForCamera shows the system prompt.
 */
package com.torletor.valteTo.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests the camera permission for an activity.
 */
public class MarshMellowPermission {
    /**
     * The activity's onRequestPermissionsResult receives this code, 3, so it can tell the camera
     * answer apart from other requests.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 3;
    private final Activity activity;

    public MarshMellowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForCamera() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForCamera() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }
}
