/*
 * Handles the reply to a profile update. A success code posts a self-info-changed event through
 * the model, then emits true and completes; an error code or a parse failure becomes a PMError.
 */
package com.zalrabex.cherry.model.user;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.Protocol;

import app.callback.RequestCallback;
import logging.Logger;

import rx.Subscriber;

class UpdateMyUserInfoResponseHandler extends RequestCallback {
    final UpdateMyUserInfoCall call;
    final Subscriber subscriber;

    UpdateMyUserInfoResponseHandler(UpdateMyUserInfoCall call,
                                    Subscriber parentSubscriber, Subscriber subscriber) {
        super(parentSubscriber);
        this.call = call;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        // Once the subscriber has unsubscribed, the reply is ignored and no event is posted.
        if(!subscriber.isUnsubscribed()) {
            try {
                Protocol.MyAccountUpdateResponse response = Protocol.MyAccountUpdateResponse.parseFrom(input);
                if (response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                    subscriber.onError(
                            new PMError(PMError.ERROR_PROTOCOL, "error:" + response.getErrorcode()));
                } else {
                    // The model's stored self profile is not touched here, and the event is posted
                    // before onNext, so event listeners are notified ahead of the subscriber.
                    call.model.postEvent(new UserEvent(UserEvent.Event.SELF_USER_INFO_CHANGED));
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            } catch (Exception e) {
                Logger.error(UserModel.TAG,"error:"+e.getMessage());
                subscriber.onError(new PMError(PMError.ERROR_PROTOCOL,e.getMessage()));
            }
        }
    }
}
