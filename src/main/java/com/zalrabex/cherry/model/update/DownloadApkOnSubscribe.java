/*
 * Downloads the APK from the update info's URL into the model's update directory, sending one HTTP
 * request per subscription and handing completion to ApkDownloadCallback.
 */
package com.zalrabex.cherry.model.update;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpGet;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

class DownloadApkOnSubscribe implements Observable.OnSubscribe<File> {
    final UpdateModel model;
    final UpdateInfo info;

    DownloadApkOnSubscribe(UpdateModel model, UpdateInfo info) {
        this.model = model;
        this.info = info;
    }

    @Override
    public void call(Subscriber<? super File> subscriber) {
        startDownload(subscriber);
    }

    public void startDownload(final Subscriber<? super File> subscriber) {
        // This is the same path as UpdateModel.getApkFile, so installApk finds this file.
        // updateDir is set in initBackground, which must have run first.
        File file = new File(model.updateDir, "cherry.apk");
        AsyncHttpGet request = new AsyncHttpGet(info.getUrl());


        // The request runs asynchronously; call returns at once and the callback emits later.
        AsyncHttpClient.getDefaultInstance().executeFile(request, file.getAbsolutePath(), new ApkDownloadCallback(this, subscriber, file));


    }
}
