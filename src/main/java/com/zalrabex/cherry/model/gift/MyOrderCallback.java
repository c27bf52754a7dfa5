/*
 * Parses the order-list reply into RechargeOrder items, emits them once and completes. Any other
 * reply code, and any exception, reaches the subscriber as a PMError through onError.
 */
package com.zalrabex.cherry.model.gift;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.gift.data.RechargeOrder;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import app.callback.RequestCallback;
import rx.Subscriber;

class MyOrderCallback extends RequestCallback {

    final MyOrderSubscribe owner;
    final Subscriber subscriber9;


    /**
     * The base class receives the parameter subscriber9, while the field subscriber9 is set from
     * the parameter subscriber10. MyOrderSubscribe passes the same object for both, so they refer
     * to one subscriber.
     */
    MyOrderCallback(MyOrderSubscribe owner, String tag, Subscriber subscriber9, Subscriber subscriber10) {
        super(tag, subscriber9);
        this.owner = owner;
        this.subscriber9 = subscriber10;
    }

    @Override
    public void onSuccess(CodedInputStream in) {
        if (!subscriber9.isUnsubscribed()) {
            try {
                ProtocolPay.PayMyOrderResponse res = ProtocolPay.PayMyOrderResponse.parseFrom(in);
                // Only a code of exactly 200 counts as success. Every other code, and every
                // exception caught below, produces a PMError with code 8195.
                if (res.getErrorcode() == 200) {
                    List<RechargeOrder> data = RechargeOrder.from(res.getOrdersList());
                    subscriber9.onNext(data);
                    subscriber9.onCompleted();
                } else {
                    subscriber9.onError(new PMError(8195, "errorCode:" + res.getErrorcode()));
                }
            } catch (Exception e) {
                subscriber9.onError(new PMError(8195, e.getMessage()));
            }
        }
    }
}
