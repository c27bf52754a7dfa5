/*
 * Runs the storage permission request for MainActivity in two stages. requestStoragePermission
 * decides between an immediate grant, a rationale dialog and a direct system request.
 * handlePermissionResult turns the system's answer into one of three activity callbacks. Both
 * stages use the same permission array and request code, so a result can be matched to its
 * request.
 */
package com.zalrabex.cherry.ui.main;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

/**
 * Storage permission flow for MainActivity. A grant ends in onStorageGranted, and a refusal ends in
 * onStorageDenied or onStorageNeverAskAgain.
 */
final class MainPermissions {

    /**
     * handlePermissionResult acts only on results that carry this code. Results with any other
     * code are ignored.
     */
    private static final int REQUEST_CODE = 0;

    /**
     * Both storage permissions travel as one array in every request and check below.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Keeps the activity only through a WeakReference, so a rationale dialog that is still pending
     * does not keep the activity reachable. Once the activity has been collected, both callbacks
     * do nothing.
     */
    private static final class WeakPermissionCallback implements permissions.PermissionCallback {

        private final WeakReference<MainActivity> activityRef;

        private WeakPermissionCallback(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void onRequest() {
            MainActivity activity = activityRef.get();
            // Sends the same array and code as a first request, so its outcome goes through
            // handlePermissionResult in the same way.
            if (activity != null) ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);

        }

        @Override
        public void onDenied() {
            MainActivity activity = activityRef.get();
            if (activity != null) activity.onStorageDenied();

        }
    }

    private MainPermissions() {
    // Non-instantiable class
    }

    /**
     * The already-granted case is checked first, so no dialog or system prompt appears when the
     * permissions are held. The rationale case is checked before the plain request.
     */
    static void requestStoragePermission(MainActivity activity) {
        if (permissions.PermissionUtils.hasPermissions(activity, PERMISSIONS)) {
            activity.onStorageGranted();
        }
        else if (permissions.PermissionUtils.shouldShowRationale(activity, PERMISSIONS)) {
            activity.showStorageRationale(new MainPermissions.WeakPermissionCallback(activity));
        }
        else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void handlePermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_CODE:
            // Below target SDK 23 the grantResults are not consulted. The live permission state
            // decides, and missing permissions count as a plain denial.
            if (permissions.PermissionUtils.getTargetSdkVersion(activity) < 23
                    && !permissions.PermissionUtils.hasPermissions(activity, PERMISSIONS)) {
                activity.onStorageDenied();
            }
            else if (permissions.PermissionUtils.verifyPermissions(grantResults)) {
                activity.onStorageGranted();
            }
            else if (!permissions.PermissionUtils.shouldShowRationale(activity, PERMISSIONS)) {
                activity.onStorageNeverAskAgain();
            }
            else {
                activity.onStorageDenied();
            }
        }
    }
}
