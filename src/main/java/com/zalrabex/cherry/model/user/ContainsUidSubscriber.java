/*
 * Turns a list of uids into one Boolean for the wrapped subscriber, telling whether target's uid
 * is in the list, and then completes that subscriber.
 */
package com.zalrabex.cherry.model.user;

import java.util.List;

import rx.Observer;
import rx.Subscriber;

class ContainsUidSubscriber implements Observer {
    final IsFocusedCall target;
    final Subscriber subscriber;

    ContainsUidSubscriber(IsFocusedCall target, Subscriber subscriber) {
        this.target = target;
        this.subscriber = subscriber;
    }

    @Override
    public void onNext(Object objResult) {
        @SuppressWarnings("unchecked")
        List<Long> result = (List<Long>) objResult;
        containsUid(result);
    }

    /**
     * Empty because containsUid already completes the downstream.
     */
    @Override
    public void onCompleted() {
    }

    /**
     * An upstream failure is reported as false plus completion, so the downstream never sees an
     * error.
     */
    @Override
    public void onError(Throwable e) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(false);
            subscriber.onCompleted();
        }
    }

    public void containsUid(List<Long> uidList) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(uidList.contains(target.uid));
            subscriber.onCompleted();
        }
    }
}
