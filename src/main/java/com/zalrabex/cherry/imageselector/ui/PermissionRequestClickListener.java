/*
 * Dialog button handler that asks the fragment to request one runtime permission under a fixed
 * request code.
 */
package com.zalrabex.cherry.imageselector.ui;

import android.content.DialogInterface;

class PermissionRequestClickListener implements DialogInterface.OnClickListener {

    final String permission;

    final int  requestCode;

    final MultiImageSelectorFragment fragment;

    PermissionRequestClickListener(MultiImageSelectorFragment fragment, String permission, int requestCode) {
        this.fragment = fragment;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pressed button is ignored, and the result arrives in the fragment's
        // permission-result callback with requestCode.
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }
}
