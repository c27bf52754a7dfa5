/*
 * Finishes the background download Observable when the async client has written the file. An HTTP
 * or transport failure is reported as a PMError. Otherwise the file is read as a string and
 * emitted paired with its absolute path, then the stream completes. A subscriber that has already
 * unsubscribed receives nothing.
 */
package com.zalrabex.cherry.model.xq;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.framework.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import rx.Subscriber;
import util.Pairs;

class BackgroundDownloadListener extends AsyncHttpClient.FileCallback {

    final BackgroundDownloadFunc loader;
    final Subscriber subscriber;
    /**
     * The temp file chosen by BackgroundDownloadFunc; onCompleted reads this one and ignores the
     * File argument it is given.
     */
    final File file;

    BackgroundDownloadListener(BackgroundDownloadFunc loader, Subscriber subscriber, File tempFile) {
        this.loader = loader;
        this.subscriber = subscriber;
        this.file = tempFile;
    }

    @Override
    public void onCompleted(Exception e, AsyncHttpResponse file1, File file2) {
        if (!subscriber.isUnsubscribed()) {
            // Client errors are wrapped as PMError.ERROR_FAIL with the exception's message, while
            // a read IOException below goes to onError unwrapped.
            if (e != null) {
                e.printStackTrace();
                subscriber.onError(new PMError(PMError.ERROR_FAIL, e.getMessage()));
            } else {
                String content = null;
                // A read failure is printed and passed on as an error; no pair is emitted.
                try {
                    content = FileUtils.Reader.readString(file);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    subscriber.onError(e1);
                    return;
                }
                // The pair's order is (file text, absolute path), matching the Pairs.Pair<String,
                // String> that loadBackground declares.
                subscriber.onNext(Pairs.of(content, file.getAbsolutePath()));
                subscriber.onCompleted();
            }
        }
    }
}
