/*
 * Clears the fragment's joiningRoom field whenever the dialog it is attached to is dismissed,
 * whatever caused the dismissal.
 */
package com.zalrabex.cherry.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final BaseFragment fragment;

    DialogDismissListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.joiningRoom = null;
    }
}
