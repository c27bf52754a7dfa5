/*
 * Handles an update check on the settings screen: it dismisses the fragment's dialog, shows the
 * version, and compares the installed versionCode with the server's code to show either an
 * up-to-date toast or the update dialog.
 */
package com.zalrabex.cherry.ui.me;

import android.content.pm.PackageInfo;

import com.zalrabex.cherry.model.update.UpdateInfo;
import com.zalrabex.framework.utils.PackageUtils;

import rx.Observer;

class UpdateCheckSubscriber implements Observer<UpdateInfo> {

    final SettingFragment fragment;

    UpdateCheckSubscriber(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        if (fragment.isActivityAlive()) {
            // Errors also dismiss the dialog while the activity is alive, so it does not stay open
            // after a failed check.
            fragment.getDialog().dismiss();

            fragment.showToast("升级检查失败，请稍后再试!");
        }
    }

    @Override
    public void onNext(UpdateInfo updateInfo) {
        handleUpdateInfo(updateInfo);
    }

    public void handleUpdateInfo(UpdateInfo updateInfo) {
        if (!fragment.isActivityAlive()) {
            return;
        }

        fragment.getDialog().dismiss();
        fragment.showVersion();
        final PackageInfo packageInfo = PackageUtils.getPackageInfo(fragment.getContext());
        final int currentVersionCode = packageInfo.versionCode;
        final String currentVersionName = packageInfo.versionName;
        // For example, installed code 12 against a server code of 12 or lower counts as current,
        // while a server code of 13 opens the update dialog through the base activity.
        if (currentVersionCode >= updateInfo.getCode()) {
            fragment.showToast("已是最新版本!");
        } else {
            fragment.getBaseActivity().showUpdateDialog();
        }
    }
}
