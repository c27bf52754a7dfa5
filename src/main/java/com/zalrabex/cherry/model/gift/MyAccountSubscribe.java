/*
 * Sends the account request with the current token and uid each time the Observable is subscribed.
 * The subscriber is passed to GiftAccountCallback, which receives the reply; nothing is emitted
 * here.
 */
package com.zalrabex.cherry.model.gift;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.gift.data.GiftAccount;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import rx.Observable;
import rx.Subscriber;

class MyAccountSubscribe implements Observable.OnSubscribe {

    final GiftManager model;
    final String tag;

    MyAccountSubscribe(GiftManager model, String tag) {
        this.model = model;
        this.tag = tag;
    }

    @Override
    public void call(Object o) {
        requestMyAccount((Subscriber<? super GiftAccount>) o);
    }

    public void requestMyAccount(Subscriber<? super GiftAccount> subscriber) {
        // Credentials come from LoginProvider at subscription time through two getModel calls.
        ProtocolPay.PayMyAccountRequest req = ProtocolPay.PayMyAccountRequest.newBuilder()
                .setToken(model.getModel(LoginProvider.class).getToken())
                .setUid(model.getModel(LoginProvider.class).getUid())
                .build();

        // Request number 516; the subscriber is passed as both the parent subscriber and the one
        // that receives emissions, in the same argument order as the other callbacks.
        model.sendRequest(516, req, new GiftAccountCallback(this, tag, subscriber, subscriber));

    }
}
