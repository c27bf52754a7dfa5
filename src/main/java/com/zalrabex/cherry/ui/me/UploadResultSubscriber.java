/*
 * Completes an image upload started by AvatarUploadSubscriber: it dismisses the fragment's dialog,
 * then on success stores the returned file id either as the avatar or as a new album entry,
 * depending on that subscriber's isAvatar flag, and refreshes the matching view.
 */
package com.zalrabex.cherry.ui.me;

import logging.Logger;
import util.Pairs.Pair;

import rx.Observer;

class UploadResultSubscriber implements Observer<Pair<Boolean, String>> {

    final AvatarUploadSubscriber uploadSubscriber;

    UploadResultSubscriber(AvatarUploadSubscriber subscriber) {
        this.uploadSubscriber = subscriber;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error(ModifyUserInfoFragment.TAG, "onError#error:" + throwable.getMessage());
        if (uploadSubscriber.modifyFragment.isActivityAlive()) {
            uploadSubscriber.modifyFragment.getDialog().dismiss();

            uploadSubscriber.modifyFragment.showToast("上传图片失败");
        }
    }

    @Override
    public void onNext(Pair<Boolean, String> result) {
        handleUploadResult(result);
    }

    public void handleUploadResult(Pair<Boolean, String> result) {
        // This log line runs before the alive check, so the outcome is recorded even after the
        // screen is gone.
        Logger.info(ModifyUserInfoFragment.TAG, "onNext#success:" + (result == null ? false : result.first));

        if (!uploadSubscriber.modifyFragment.isActivityAlive()) {
            return;
        }

        uploadSubscriber.modifyFragment.getDialog().dismiss();
        // result.first is the success flag and result.second is the file id; a false flag shows
        // the failure toast and leaves userInfo unchanged.
        if (!result.first) {
            uploadSubscriber.modifyFragment.showToast("上传图片失败");
        } else {
            final String fileId = result.second;
            Logger.info(ModifyUserInfoFragment.TAG, "onNext#fileId:" + fileId);
            if (uploadSubscriber.isAvatar) {
                // The new id is stored in the edited userInfo first, and loadAvatar then reads it
                // back through getFitAvater(7), so the preview shows the uploaded image.
                uploadSubscriber.modifyFragment.userInfo.setAvata(fileId);
                uploadSubscriber.modifyFragment.loadAvatar(uploadSubscriber.modifyFragment.userInfo.getFitAvater(7));
            } else {
                uploadSubscriber.modifyFragment.userInfo.getAlbum().add(fileId);
                uploadSubscriber.modifyFragment.updateAlbum(
                        uploadSubscriber.modifyFragment.userInfo.getAlbumPhotoInfos(3));
            }
        }
    }
}
