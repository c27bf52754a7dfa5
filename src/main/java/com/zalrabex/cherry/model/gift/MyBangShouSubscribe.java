/*
 * Sends the MyBangShou request with the current token and uid once for each subscription.
 * MyBangShouCallback emits the list directly, without the cached rank step that BangShou uses.
 */
package com.zalrabex.cherry.model.gift;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.gift.data.GiftBandItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class MyBangShouSubscribe implements Observable.OnSubscribe {

    final GiftManager model;
    final String tag;

    MyBangShouSubscribe(GiftManager model, String tag) {
        this.model = model;
        this.tag = tag;
    }

    @Override
    public void call(Object o) {
        requestMyBangShou((Subscriber<? super List<GiftBandItem>>) o);
    }

    public void requestMyBangShou(Subscriber<? super List<GiftBandItem>> subscriber) {
        // Token and uid are looked up when the subscription happens, so a change of login between
        // subscriptions changes the request.
        ProtocolPay.PayBangMyShouRequest req = ProtocolPay.PayBangMyShouRequest.newBuilder()
                .setToken(model.getModel(LoginProvider.class).getToken())
                .setUid(model.getModel(LoginProvider.class).getUid())
                .build();

        model.sendRequest(538, req, new MyBangShouCallback(this, tag, subscriber, subscriber));
    }
}
