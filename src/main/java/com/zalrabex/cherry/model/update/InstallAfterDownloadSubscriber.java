/*
 * Installs the APK once a download emits it, and turns a download error into an
 * UPDATE_DOWNLOAD_FAIL event on the model.
 */
package com.zalrabex.cherry.model.update;

import java.io.File;

import rx.Observer;

class InstallAfterDownloadSubscriber implements Observer<File> {
    final DownloadAndInstallOnSubscribe downloadOn;

    InstallAfterDownloadSubscriber(DownloadAndInstallOnSubscribe downloadOn) {
        this.downloadOn = downloadOn;
    }

    @Override
    public void onNext(File file) {
        installDownloaded(file);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        downloadOn.model.postEvent(UpdateModel.UpdateEvent.UPDATE_DOWNLOAD_FAIL);
    }

    public void installDownloaded(File file) {
        // The emitted file is not passed on. installApk reopens the same path through getApkFile
        // and validates it again before installing.
        downloadOn.model.installApk();
    }
}
