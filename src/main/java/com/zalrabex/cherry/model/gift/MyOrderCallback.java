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
    final Subscriber subscriber;


    /**
     * Only subscriber is stored here; MyOrderSubscribe passes the same object
     * for both.
     */
    MyOrderCallback(MyOrderSubscribe owner, String tag, Subscriber parentSubscriber, Subscriber subscriber) {
        super(tag, parentSubscriber);
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(CodedInputStream in) {
        if (!subscriber.isUnsubscribed()) {
            try {
                ProtocolPay.PayMyOrderResponse res = ProtocolPay.PayMyOrderResponse.parseFrom(in);
                // Only errorcode 200 counts as success; other codes and parse failures surface as
                // PMError 8195.
                if (res.getErrorcode() == PMError.SERVER_ERROR_CODE_SUCCESS) {
                    List<RechargeOrder> data = RechargeOrder.from(res.getOrdersList());
                    // Emits exactly one list, then completes; an empty orders field gives whatever
                    // RechargeOrder.from returns for it.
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
