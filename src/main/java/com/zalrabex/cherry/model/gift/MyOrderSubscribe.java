/*
 * Sends the order-list request with the current token and uid once for each subscription.
 * MyOrderCallback delivers the resulting RechargeOrder list or the error to the same subscriber.
 */
package com.zalrabex.cherry.model.gift;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.gift.data.RechargeOrder;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class MyOrderSubscribe implements Observable.OnSubscribe {

    final GiftManager model;
    final String tag;

    MyOrderSubscribe(GiftManager model, String tag) {
        this.model = model;
        this.tag = tag;
    }

    @Override
    public void call(Object o) {
        requestMyOrders((Subscriber<? super List<RechargeOrder>>) o);
    }

    public void requestMyOrders(Subscriber<? super List<RechargeOrder>> subscriber) {

        // Token and uid are read when the subscription happens, so resubscribing after a new login
        // requests that user's orders.
        ProtocolPay.PayMyOrderRequest req = ProtocolPay.PayMyOrderRequest.newBuilder()
                .setToken(model.getModel(LoginProvider.class).getToken())
                .setUid(model.getModel(LoginProvider.class).getUid())
                .build();

        model.sendRequest(526, req, new MyOrderCallback(this, tag, subscriber, subscriber));

    }
}
