/*
 * Installs the update APK, downloading it first only when the copy already on disk fails the
 * model's validity check. The subscriber passed in never receives an event, so outcomes reach
 * listeners only through the model's posted UpdateEvents.
 */
package com.zalrabex.cherry.model.update;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

class DownloadAndInstallOnSubscribe implements Observable.OnSubscribe<Void> {
    final UpdateModel model;
    final UpdateInfo info;

    DownloadAndInstallOnSubscribe(UpdateModel model, UpdateInfo info) {
        this.model = model;
        this.info = info;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        runDownloadAndInstall(subscriber);
    }

    public void runDownloadAndInstall(final Subscriber<? super Void> subscriber) {
        File file = model.getApkFile();
        // The validity check compares against model.updateInfo, while the download below uses the
        // info passed to this object.
        if (model.isApkValid(file)) {
            model.installApk();
        } else {
            model.downloadApk(info)
                    .subscribe(new InstallAfterDownloadSubscriber(this));
        }
    }
}
