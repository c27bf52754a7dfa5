/*
 * Handles the reply to the info report request. It parses an InfoReportResponse from the stream
 * and gives the subscriber true on a success code, or an ERROR_PROTOCOL PMError on any other code.
 * Nothing is emitted once that subscriber has unsubscribed.
 */
package com.zalrabex.cherry.model.user;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.Protocol;

import app.callback.RequestCallback;
import logging.Logger;
import rx.Subscriber;

class InfoReportCallback extends RequestCallback {
    final InfoReportOnSubscribe parent;
    final Subscriber subscriber;

    InfoReportCallback(InfoReportOnSubscribe parent, Subscriber subscriber, Subscriber outerPd) {
        // The first subscriber goes to RequestCallback while the field keeps outerPd;
        // InfoReportOnSubscribe passes the same subscriber for both.
        super(subscriber);
        this.parent = parent;
        this.subscriber = outerPd;
    }

    @Override
    public void onSuccess(CodedInputStream instream) {
        if (!subscriber.isUnsubscribed()) {
            try {
                Protocol.InfoReportResponse response = Protocol.InfoReportResponse.parseFrom(instream);
                if (response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                    subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, "error:" + response.getErrorcode()));
                } else {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            } catch (Exception e) {
                Logger.log(UserModel.TAG, "error:" + e.getMessage());
                subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, e.getMessage()));
            }
        }
    }
}
