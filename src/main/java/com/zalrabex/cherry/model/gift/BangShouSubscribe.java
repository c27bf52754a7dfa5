/*
 * Sends the BangShou request, built from the logged-in user's token and uid, each time the
 * Observable is subscribed. Nothing is emitted here; BangShouCallback later delivers the list or
 * the error to that same subscriber.
 */
package com.zalrabex.cherry.model.gift;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.gift.data.GiftBandItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class BangShouSubscribe implements Observable.OnSubscribe {

    final GiftManager model;
    final String tag;

    BangShouSubscribe(GiftManager model, String tag) {
        this.model = model;
        this.tag = tag;
    }

    @Override
    public void call(Object o) {
        requestBangShou((Subscriber<? super List<GiftBandItem>>) o);
    }

    public void requestBangShou(Subscriber<? super List<GiftBandItem>> subscriber) {
        // Token and uid are read when the subscription happens, so subscribing again after a new
        // login sends the new values.
        ProtocolPay.PayBangShouRequest req = ProtocolPay.PayBangShouRequest.newBuilder()
                .setToken(model.getModel(LoginProvider.class).getToken())
                .setUid(model.getModel(LoginProvider.class).getUid())
                .build();

        model.sendRequest(534, req, new BangShouCallback(this, tag, subscriber, subscriber));
    }
}
