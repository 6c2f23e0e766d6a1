/*
 * Wraps runtime permission checks and requests. Every request uses the shared REQUEST_CODE 22, so
 * results reach the activity's onRequestPermissionsResult under that code. requestPerm asks for
 * the whole PERMISSIONS_STORAGE list at once. The varargs checkPermission reports whether every
 * listed permission is already granted.
 */
package com.yl.shuazhanggui.mytools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionTool {
    public static int REQUEST_CODE = 22;


    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Calls the platform Activity.requestPermissions directly, which exists only from API 23;
     * requestCamara goes through ActivityCompat instead.
     */
    public static void requestPerm(Activity context) {
        context.requestPermissions(
                PERMISSIONS_STORAGE,
                REQUEST_CODE

        );
    }

    public static void requestCamara(Activity context) {
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
    }

    public static boolean checkPermission(Context context, String permission) {
        List<String> permissions = new ArrayList<>();
        return  ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Collects the permissions that are not granted and returns true only if there are none; with
     * no arguments it returns true.
     */
    public static boolean checkPermission(Context context, String... permission) {
        List<String> permissions = new ArrayList<>();
        for (String p : permission) {
            if (!checkPermission(context, p)) {
                permissions.add(p);
            }
        }
        String[] needPermissions = new String[permissions.size()];
        return permissions.size()==0;
    }

    public static void requestPermission(Activity context, String... permission) {
        // An empty array is skipped, so no request is sent.
        if (permission.length > 0) {
            context.requestPermissions(permission, REQUEST_CODE);
        }
    }

    /**
     * Requests every permission passed, including ones already granted, without checking first.
     */
    public static void checkAndRequestPermissions(Activity context, String... permission) {
        requestPermission(context, permission);
    }
}
