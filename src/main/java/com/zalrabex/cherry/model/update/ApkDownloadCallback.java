/*
 * Receives the finished APK download, checks its MD5 against the value in the download's update
 * info, and reports the file or a PMError to the waiting Rx subscriber. A file whose hash does not
 * match is deleted, so a later validity check will not find a bad copy on disk.
 */
package com.zalrabex.cherry.model.update;

import android.text.TextUtils;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.framework.utils.HashUtils;

import java.io.File;
import java.io.IOException;

import rx.Subscriber;

class ApkDownloadCallback extends AsyncHttpClient.FileCallback {
    final DownloadApkOnSubscribe downloader;
    final Subscriber subscriber;
    final File apkFile;

    ApkDownloadCallback(DownloadApkOnSubscribe downloader, Subscriber subscriber, File apkFile) {
        this.downloader = downloader;
        this.subscriber = subscriber;
        this.apkFile = apkFile;
    }

    @Override
    public void onCompleted(Exception e, AsyncHttpResponse response, File file) {
        // When the subscriber has gone, nothing is reported and the downloaded file is left as it
        // is.
        if (subscriber.isUnsubscribed())  return;

        if (e != null) {
            e.printStackTrace();
            subscriber.onError(new PMError(PMError.ERROR_FAIL, e.getMessage()));
        } else {
            // A hashing failure leaves md5 null, which counts as a mismatch unless the expected
            // MD5 is null as well.
            String md5 = null;
            try {
                md5 = HashUtils.Md5.getFileMd5(apkFile);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            if (!TextUtils.equals(md5, downloader.info.getMd5())) {
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                subscriber.onError(new PMError(PMError.ERROR_FAIL, "下载文件出错"));
            }
            else {
                // The verified file is emitted once, followed by completion.
                subscriber.onNext(apkFile);
                subscriber.onCompleted();
            }
        }
    }
}
