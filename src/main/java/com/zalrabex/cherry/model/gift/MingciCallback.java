/*
 * Parses the Mingci reply and emits a single pair of its mingci string and its delta, then
 * completes. Non-success codes and exceptions go to onError as a PMError carrying ERROR_PROTOCOL.
 */
package com.zalrabex.cherry.model.gift;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.ProtobufHelper;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import app.callback.RequestCallback;
import util.Pairs;
import rx.Subscriber;

class MingciCallback extends RequestCallback {

    final MingciSubscribe owner;
    final Subscriber subscriber;


    /**
     * Only subscriber is stored here; MingciSubscribe passes the same object
     * for both.
     */
    MingciCallback(MingciSubscribe owner, String tag, Subscriber parentSubscriber, Subscriber subscriber) {
        super(tag, parentSubscriber);
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        // A reply meant for a subscriber that has already unsubscribed is ignored without being
        // parsed.
        if (!subscriber.isUnsubscribed()) {
            try {
                ProtocolPay.PayMyMingciResponse res = ProtocolPay.PayMyMingciResponse.parseFrom(input);
                if (res.getErrorcode() == PMError.SERVER_ERROR_CODE_SUCCESS) {
                    // The delta field goes through ProtobufHelper.parseSignedLong before it
                    // becomes the pair's second value; the mingci string is passed on as received.
                    Pairs.Pair<String, Long> data = Pairs.of(res.getMingci(), ProtobufHelper.parseSignedLong(res.getDelta()));
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, "errorCode:" + res.getErrorcode()));
                }
            } catch (Exception e) {
                subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, e.getMessage()));
            }
        }
    }
}
