/*
 * Sends the Mingci request with the current token, the uid and the type given at construction,
 * once for each subscription. All results and errors reach the subscriber through MingciCallback.
 */
package com.zalrabex.cherry.model.gift;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import util.Pairs;
import rx.Observable;
import rx.Subscriber;

class MingciSubscribe implements Observable.OnSubscribe {

    final GiftManager model;
    /**
     * The type is set into the request's type field without any check; GiftService declares
     * TYPE_ONE and TYPE_TWO, but any int is accepted.
     */
    final int type;
    final String tag;

    MingciSubscribe(GiftManager model, int type, String tag) {
        this.model = model;
        this.type = type;
        this.tag = tag;
    }

    @Override
    public void call(Object o) {
        requestMingci((Subscriber<? super Pairs.Pair<String, Long>>) o);
    }

    public void requestMingci(Subscriber<? super Pairs.Pair<String, Long>> subscriber) {
        // Token and uid are read when the subscription happens, so resubscribing picks up
        // whichever login is current at that moment.
        ProtocolPay.PayMyMingciRequest req = ProtocolPay.PayMyMingciRequest.newBuilder()
                .setToken(model.getModel(LoginProvider.class).getToken())
                .setUid(model.getModel(LoginProvider.class).getUid())
                .setType(type)
                .build();

        model.sendRequest(528, req, new MingciCallback(this, tag, subscriber, subscriber));

    }

}
