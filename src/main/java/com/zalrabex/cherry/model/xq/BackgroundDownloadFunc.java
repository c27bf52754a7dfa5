/*
 * Downloads the server's background resource into a temp file when an Observable made from this is
 * subscribed, then hands the subscriber and the file to BackgroundDownloadListener, which emits
 * the file's text paired with its path. Nothing runs at creation; each subscription sends its own
 * request into a newly named file.
 */
package com.zalrabex.cherry.model.xq;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpGet;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import app.storage.AppEnvironment;
import time.TimeUtils;
import util.Pairs;

class BackgroundDownloadFunc implements Observable.OnSubscribe {

    final XQServiceImpl service;

    BackgroundDownloadFunc(XQServiceImpl service) {
        this.service = service;
    }

    @Override
    public void call(Object o) {
        download((Subscriber) o);
    }

    public void download(final Subscriber<? super Pairs.Pair<String, String>> subscriber) {
        File tempDir = AppEnvironment.getInstance().getTempDir();
        // The name is the current TimeUtils time plus a .jpg suffix, and the listener later reads
        // back this same File object.
        File tempFile = new File(tempDir, String.valueOf(TimeUtils.currentTime()) + ".jpg");

        AsyncHttpGet request = new AsyncHttpGet(AppEnvironment.getInstance().getBaseUrl() + "background");
        // executeFile streams the response body to tempFile's absolute path, and both success and
        // failure come back once through BackgroundDownloadListener.onCompleted.
        AsyncHttpClient.getDefaultInstance().executeFile(request, tempFile.getAbsolutePath(), new BackgroundDownloadListener(this, subscriber, tempFile));
    }
}
