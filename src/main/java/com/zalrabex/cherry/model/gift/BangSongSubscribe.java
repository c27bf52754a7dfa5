/*
 * Sends the BangSong request, built from the current token and uid, once for each subscription.
 * Delivery is left entirely to BangSongCallback, which emits to the same subscriber that was
 * passed in.
 */
package com.zalrabex.cherry.model.gift;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.gift.data.GiftBandItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class BangSongSubscribe implements Observable.OnSubscribe {

    final GiftManager model;
    final String tag;

    BangSongSubscribe(GiftManager model, String tag) {
        this.model = model;
        this.tag = tag;
    }

    @Override
    public void call(Object o) {
        requestBangSong((Subscriber<? super List<GiftBandItem>>) o);
    }

    public void requestBangSong(Subscriber<? super List<GiftBandItem>> subscriber) {
        // Credentials are looked up when the subscription happens, not when the Observable is
        // built, so a later login changes what gets sent.
        ProtocolPay.PayBangSongRequest req = ProtocolPay.PayBangSongRequest.newBuilder()
                .setToken(model.getModel(LoginProvider.class).getToken())
                .setUid(model.getModel(LoginProvider.class).getUid())
                .build();

        model.sendRequest(532, req, new BangSongCallback(this, tag, subscriber, subscriber));
    }
}
