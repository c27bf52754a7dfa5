/*
 * Relays the inner fetch's value, completion and error unchanged to the outer subscriber of
 * loadUpdateInfo, so callers see the same events whether or not a fetch happened.
 */
package com.zalrabex.cherry.model.update;

import rx.Observer;
import rx.Subscriber;

class LoadUpdateInfoSubscriber implements Observer<UpdateInfo> {
    final LoadUpdateInfoOnSubscribe loader;
    final Subscriber subscriber;

    LoadUpdateInfoSubscriber(LoadUpdateInfoOnSubscribe loader, Subscriber subscriber) {
        this.loader = loader;
        this.subscriber = subscriber;
    }

    @Override
    public void onNext(UpdateInfo info) {
        emitInfo(info);
    }

    @Override
    public void onCompleted() {
        subscriber.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        subscriber.onError(e);
    }

    public void emitInfo(UpdateInfo info) {
        subscriber.onNext(info);
    }
}
