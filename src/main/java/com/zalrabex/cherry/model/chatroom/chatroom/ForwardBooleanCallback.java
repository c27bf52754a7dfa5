/*
 * Adapts a request callback to an RxJava subscriber. A result is emitted unchanged and the stream
 * completes. Any failure becomes a protocol PMError, and the server code and message are dropped.
 * Unlike the other callbacks here, it does not check whether the subscriber has unsubscribed.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.error.PMError;

import app.callback.ResultCallback;
import rx.Subscriber;

class ForwardBooleanCallback implements ResultCallback<Boolean> {

    final CRRoom room;
    final Subscriber subscriber;

    ForwardBooleanCallback(CRRoom chatroom, Subscriber subscriber) {
        this.room = chatroom;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(Boolean result) {
        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    @Override
    public void onFailure(int code, String message) {
        subscriber.onError(new PMError(PMError.ERROR_PROTOCOL));
    }
}
