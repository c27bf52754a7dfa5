/*
 * Requests the gift list with the current token and uid on each subscription. GiftListCallback
 * emits the result and also refills the manager's gift map, so every subscription both fetches the
 * data and replaces that map.
 */
package com.zalrabex.cherry.model.gift;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.gift.data.GiftItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class GiftListSubscribe implements Observable.OnSubscribe {

    final GiftManager model;
    final String tag;

    GiftListSubscribe(GiftManager model, String tag) {
        this.model = model;
        this.tag = tag;
    }

    @Override
    public void call(Object o) {
        requestGiftList((Subscriber<? super List<GiftItem>>) o);
    }

    public void requestGiftList(Subscriber<? super List<GiftItem>> subscriber) {
        // Token and uid are fetched at subscription time through two separate getModel lookups.
        ProtocolPay.PayGiftListRequest req = ProtocolPay.PayGiftListRequest.newBuilder()
                .setToken(model.getModel(LoginProvider.class).getToken())
                .setUid(model.getModel(LoginProvider.class).getUid())
                .build();

        model.sendRequest(514, req, new GiftListCallback(this, tag, subscriber, subscriber));

    }
}
