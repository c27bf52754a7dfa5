/*
 * Button callback for an update dialog: the left button finishes the activity and exits the app
 * only when the update's force value is nonzero, while the right button shows a long toast and
 * hands the UpdateInfo to UpdateDataSource to download and install.
 */
package com.zalrabex.cherry.ui;

import android.widget.Toast;

import com.zalrabex.cherry.model.update.UpdateDataSource;
import com.zalrabex.cherry.model.update.UpdateInfo;
import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;

import service.ServiceLocator;

class UpdateDialogListener implements ConfirmDialog.ConfirmCallback {

    final BaseActivity activity;
    final UpdateInfo info;

    UpdateDialogListener(BaseActivity activity, UpdateInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onLeftClick() {
        if (info.getForce() != 0) {
            activity.finish();
            activity.exitApp();
        }
    }

    @Override
    public void onRightClick() {
        activity.showToastText("开始后台更新中...", Toast.LENGTH_LONG);
        ServiceLocator.get(UpdateDataSource.class).downloadAndInstall(info);
    }
}
