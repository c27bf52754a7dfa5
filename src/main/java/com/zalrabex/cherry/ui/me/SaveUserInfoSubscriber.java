/*
 * Handles the outcome of saving the edited user info: an error or a false result shows a failure
 * toast, while a true result copies the edits into originUserInfo, reloads the browsing view and
 * shows a success toast.
 */
package com.zalrabex.cherry.ui.me;

import logging.Logger;

import rx.Observer;

class SaveUserInfoSubscriber implements Observer<Boolean> {
    final ModifyUserInfoFragment modifyFragment;

    SaveUserInfoSubscriber(ModifyUserInfoFragment modifyFragment) {
        this.modifyFragment = modifyFragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        // The error is logged even when the activity is gone; only the toast depends on the
        // activity being alive.
        Logger.error(ModifyUserInfoFragment.TAG, "save#error:" + throwable.getMessage());
        if (modifyFragment.isActivityAlive()) {
            modifyFragment.showToast("保存用户信息失败");
        }
    }

    @Override
    public void onNext(Boolean result) {
        handleSaveResult(result);
    }

    /**
     * Edits reach originUserInfo only on a true result, so a failed save leaves originUserInfo as
     * it was and userInfo still holding the edits.
     */
    public void handleSaveResult(Boolean result) {
        if (!modifyFragment.isActivityAlive()) {
            return;
        }

        if (!result) {
            modifyFragment.showToast("保存用户信息失败");
        } else {
            // The copy into originUserInfo happens before reloadBrowser is called.
            modifyFragment.originUserInfo.deepUpdateFrom(modifyFragment.userInfo);
            modifyFragment.userInfoFragment.reloadBrowser();
            modifyFragment.showToast("用户信息修改成功!");
        }
    }
}
