/*
 * Uploads each file path it receives through FileUploadApi and passes the upload result to
 * UploadResultSubscriber, which reads this object's fragment and isAvatar flag to decide where the
 * returned file id goes.
 */
package com.zalrabex.cherry.ui.me;

import service.ServiceLocator;
import logging.Logger;
import scheduler.SchedulerProvider;
import upload.FileUploadApi;

import rx.Observer;

class AvatarUploadSubscriber implements Observer<String> {

    final ModifyUserInfoFragment modifyFragment;
    final boolean isAvatar;

    AvatarUploadSubscriber(ModifyUserInfoFragment modifyFragment, boolean isAvatar) {
        this.modifyFragment = modifyFragment;
        this.isAvatar = isAvatar;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error(ModifyUserInfoFragment.TAG, "onError#error:" + throwable.getMessage());
        if (modifyFragment.isActivityAlive()) {
            modifyFragment.getDialog().dismiss();
            modifyFragment.showToast("上传图片失败");
        }
    }

    @Override
    public void onNext(String s) {
        uploadImage(s);
    }

    public void uploadImage(String file) {
        // The subscription is added to the fragment's compositeSubscription, and observeOn moves
        // the result onto the main thread before the result subscriber touches views.
        modifyFragment.compositeSubscription.add(ServiceLocator.getService(FileUploadApi.class)
                .upload(file)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new UploadResultSubscriber(this)));
    }
}
