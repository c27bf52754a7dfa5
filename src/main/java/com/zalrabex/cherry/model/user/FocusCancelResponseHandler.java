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
    final Subscriber subscriber17;

    FocusCancelResponseHandler(FocusCall call, Subscriber subscriber, Subscriber subscriber17) {
        super(subscriber);
        this.call = call;
        this.subscriber17 = subscriber17;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        // A reply after unsubscribe is dropped, and focusedUids is left unchanged.
        if(!subscriber17.isUnsubscribed()) {
            try {
                Protocol.FocusCancelResponse response = Protocol.FocusCancelResponse.parseFrom(input);
                if (response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                    subscriber17.onError(new PMError(PMError.ERROR_PROTOCOL, "error:" + response.getErrorcode()));
                } else {
                    // call.uid is boxed to Long, so this removes by value, not by index.
                    call.model.focusedUids.remove(call.uid);
                    // isFollow is always false on this path, so the pair is (false, true).
                    subscriber17.onNext(Pairs.of(call.isFollow, true));
                    subscriber17.onCompleted();
                }
            } catch (Exception e) {
                Logger.error(UserModel.TAG,"error:"+e.getMessage());
                subscriber17.onError(new PMError(PMError.ERROR_PROTOCOL, e.getMessage()));
            }
        }
    }
}
