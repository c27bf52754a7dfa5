/*
 * Fills MeFragment's header from the loaded user info, setting the nickname and id text and
 * loading the avatar through the image loader. The loader's post-processor, BlurTransform, also
 * makes a blurred copy of the avatar, and that copy is set on the background image on the main
 * thread. A failed load leaves the header untouched.
 */
package com.zalrabex.cherry.ui.me;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.framework.stackblur.NativeBlurProcess;

import app.callback.ResultCallback;
import app.storage.ImageLoaderConfig;
import scheduler.SchedulerProvider;

import rx.Observable;

// 我的信息回调
class MeUserInfoCallback implements ResultCallback<UserInfo> {
    final MeFragment fragment;

    MeUserInfoCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserInfo result) {
        fragment.nickname.setText(result.getNickName());
        fragment.id.setText(String.valueOf(result.getUid()));
        // The options from ImageLoaderConfig gain BlurTransform, so blurAvatar runs on each bitmap
        // this load produces.
        DisplayImageOptions options = ImageLoaderConfig.createDisplayOptions().postProcessor(BlurTransform.create(this)).build();
        ImageLoader.getInstance().displayImage(result.getFitAvater(7), fragment.avater, options);
    }

    @Override
    public void onFailure(int errorId, String errorDesc) {

    }

    // 模糊处理在后台完成后显示到背景图，原图照常返回
    Bitmap blurAvatar(Bitmap source) {
        // NativeBlurProcess.blur runs on the calling thread, because just receives a bitmap that
        // is already computed; only the delivery to showBlueAvatar is moved to the main thread.
        Observable.just(NativeBlurProcess.blur(source, 20.0F)).observeOn(SchedulerProvider.mainThread()).subscribe(BlurResultAction.create(this));
        return source;
    }

    final void showBlueAvatar(Bitmap blueavatar) {
        fragment.blueavater.setImageBitmap(blueavatar);
    }
}
