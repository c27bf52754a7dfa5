/*
 * Serves the cached update info, and fetches it from the server first when nothing is cached or an
 * automatic check is due.
 */
package com.zalrabex.cherry.model.update;

import rx.Observable;
import rx.Subscriber;

class LoadUpdateInfoOnSubscribe implements Observable.OnSubscribe<UpdateInfo> {
    final UpdateModel model;

    LoadUpdateInfoOnSubscribe(UpdateModel model) {
        this.model = model;
    }

    @Override
    public void call(Subscriber<? super UpdateInfo> subscriber) {
        loadInfo(subscriber);
    }

    public void loadInfo(final Subscriber<? super UpdateInfo> subscriber) {
        // An automatic check needs a new calendar day, more than four hours since the last check,
        // and a network connection.
        if (model.updateInfo == null || model.shouldAutoCheck()) {
            model.requestUpdateInfo().subscribe(new LoadUpdateInfoSubscriber(this, subscriber));
        }
        else {
            // The cached value is emitted without any network request.
            subscriber.onNext(model.updateInfo);
            subscriber.onCompleted();
        }

    }
}
