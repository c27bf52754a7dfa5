/*
 * Handles the reply to a follow request. On a success code it adds the target uid to the model's
 * followed-id list, emits a pair and completes; an error code or a parse failure is reported to
 * the subscriber as PMError.
 */
package com.zalrabex.cherry.model.user;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.Protocol;

import app.callback.RequestCallback;
import logging.Logger;

import util.Pairs;
import rx.Subscriber;

class FocusResponseHandler extends RequestCallback {
    final FocusCall call;
    final Subscriber subscriber;

    FocusResponseHandler(FocusCall call, Subscriber parentSubscriber, Subscriber subscriber) {
        super(parentSubscriber);
        this.call = call;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        // Nothing is parsed or recorded once the subscriber has unsubscribed.
        if(!subscriber.isUnsubscribed()) {
            try {
                Protocol.FocusResponse response = Protocol.FocusResponse.parseFrom(input);
                if (response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                    subscriber.onError(
                            new PMError(PMError.ERROR_PROTOCOL, "error:" + response.getErrorcode()));
                } else {
                    // The model list is updated before onNext, so a subscriber that calls
                    // isFollowing from onNext already sees the new uid.
                    call.model.focusedUids.add(call.uid);
                    // Here isFollow is true, so a successful follow emits (true, true).
                    subscriber.onNext(Pairs.of(call.isFollow, true));
                    subscriber.onCompleted();
                }
            } catch (Exception e) {
                Logger.error(UserModel.TAG,"error:"+e.getMessage());
                subscriber.onError(new PMError(PMError.ERROR_PROTOCOL,e.getMessage()));
            }
        }
    }
}
