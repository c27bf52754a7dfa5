/*
 * Sends the MyBangSong request with the current token and uid on each subscription. The reply is
 * delivered to the same subscriber by MyBangSongCallback, with no rank syncing step.
 */
package com.zalrabex.cherry.model.gift;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.gift.data.GiftBandItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class MyBangSongSubscribe implements Observable.OnSubscribe {

    final GiftManager model;
    final String tag;

    MyBangSongSubscribe(GiftManager model, String tag) {
        this.model = model;
        this.tag = tag;
    }

    @Override
    public void call(Object o) {
        requestMyBangSong((Subscriber<? super List<GiftBandItem>>) o);
    }

    public void requestMyBangSong(Subscriber<? super List<GiftBandItem>> subscriber) {
        // Credentials are read at subscription time through two separate LoginProvider lookups.
        ProtocolPay.PayBangMySongRequest req = ProtocolPay.PayBangMySongRequest.newBuilder()
                .setToken(model.getModel(LoginProvider.class).getToken())
                .setUid(model.getModel(LoginProvider.class).getUid())
                .build();

        model.sendRequest(536, req, new MyBangSongCallback(this, tag, subscriber, subscriber));
    }
}
