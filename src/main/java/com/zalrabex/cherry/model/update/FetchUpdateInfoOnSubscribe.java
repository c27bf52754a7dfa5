/*
 * Requests version info from the server each time it is subscribed. VersionCheckCallback then
 * parses the reply, stores it on the model and emits it.
 */
package com.zalrabex.cherry.model.update;

import app.storage.AppEnvironment;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpGet;

import rx.Observable;
import rx.Subscriber;

class FetchUpdateInfoOnSubscribe implements Observable.OnSubscribe<UpdateInfo> {
    final UpdateModel model;

    FetchUpdateInfoOnSubscribe(UpdateModel model) {
        this.model = model;
    }

    @Override
    public void call(Subscriber<? super UpdateInfo> subscriber) {
        fetchRemote(subscriber);
    }

    // 请求版本信息
    public void fetchRemote(final Subscriber<? super UpdateInfo> subscriber)  {
        // The path is joined with no separator, so the base URL needs a trailing slash for this to
        // form the intended path.
        final String path = AppEnvironment.getInstance().getBaseUrl() + "version/1";

        AsyncHttpClient manager = AsyncHttpClient.getDefaultInstance();
        manager.executeString(new AsyncHttpGet(path),
                new VersionCheckCallback(this, subscriber));
    }

}
