/*
 * Parses the reply to the received-gift history request and converts its entries with
 * GiftHistoryItem.fromReceived. It emits that list once, then completes. A non-success error code
 * or a parse exception is reported as a PMError with ERROR_PROTOCOL.
 */
package com.zalrabex.cherry.model.gift;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.gift.data.GiftHistoryItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import app.callback.RequestCallback;
import rx.Subscriber;

class ReceivedGiftHistoryCallback extends RequestCallback {

    final ReceivedGiftHistoryOnSubscribe parent;
    final Subscriber subscriber;

    ReceivedGiftHistoryCallback(ReceivedGiftHistoryOnSubscribe parent, String tag, Subscriber parentSubscriber, Subscriber subscriber) {
        super(tag, parentSubscriber);
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(CodedInputStream in) {
        // Returns early without reading the stream when the consumer has already unsubscribed.
        if (subscriber.isUnsubscribed()) {
            return;
        }
        try {
            ProtocolPay.PayMyShouResponse response = ProtocolPay.PayMyShouResponse.parseFrom(in);
            if (response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, "errorCode:" + response.getErrorcode()));
            } else {
                // A reply with no entries still emits, as an empty list, and completes rather than
                // erroring.
                List<GiftHistoryItem> list = GiftHistoryItem.fromReceived(response.getListList());
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        } catch (Exception e) {
            subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, e.getMessage()));
        }
    }
}
