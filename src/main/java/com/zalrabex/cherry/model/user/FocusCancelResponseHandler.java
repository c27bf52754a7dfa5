/*
 * Handles the reply to an unfollow request. On a success code it drops the target uid from the
 * model's followed-id list, emits a pair and completes; an error code or a parse failure reaches
 * the subscriber as a PMError.
 */
package com.zalrabex.cherry.model.user;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.Protocol;

import app.callback.RequestCallback;
import logging.Logger;

import util.Pairs;
import rx.Subscriber;

class FocusCancelResponseHandler extends RequestCallback {
    final FocusCall call;
    final Subscriber subscriber;

    FocusCancelResponseHandler(FocusCall call, Subscriber parentSubscriber, Subscriber subscriber) {
        super(parentSubscriber);
        this.call = call;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        // Once the subscriber has unsubscribed, the reply is not parsed and the followed-id list
        // is left as it was.
        if(!subscriber.isUnsubscribed()) {
            try {
                Protocol.FocusCancelResponse response = Protocol.FocusCancelResponse.parseFrom(input);
                if (response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                    subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, "error:" + response.getErrorcode()));
                } else {
                    call.model.focusedUids.remove(call.uid);
                    // The call was built with isFollow false, so a successful unfollow emits
                    // (false, true).
                    subscriber.onNext(Pairs.of(call.isFollow, true));
                    subscriber.onCompleted();
                }
            } catch (Exception e) {
                Logger.error(UserModel.TAG,"error:"+e.getMessage());
                // Parse failures are logged and forwarded with the exception message as the error
                // text.
                subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, e.getMessage()));
            }
        }
    }
}
