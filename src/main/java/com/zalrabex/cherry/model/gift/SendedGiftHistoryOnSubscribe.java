/*
 * Requests one page of the sent-gift history for the logged-in user each time it is subscribed. It
 * fills the request with that user's token, uid and the page, sends it under request code 522, and
 * hands the reply to SendedGiftHistoryCallback.
 */
package com.zalrabex.cherry.model.gift;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.gift.data.GiftHistoryItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class SendedGiftHistoryOnSubscribe implements Observable.OnSubscribe {

    final GiftManager client;
    final int page;
    final String tag;

    SendedGiftHistoryOnSubscribe(GiftManager client, int page, String tag) {
        this.client = client;
        this.page = page;
        this.tag = tag;
    }

    @Override
    public void call(Object o) {
        // The unchecked cast expects a subscriber that accepts a List of GiftHistoryItem.
        loadSendedHistory((Subscriber<? super List<GiftHistoryItem>>) o);
    }

    public void loadSendedHistory(Subscriber<? super List<GiftHistoryItem>> subscriber) {
        ProtocolPay.PayMySongRequest request = ProtocolPay.PayMySongRequest
                .newBuilder()
                .setToken(client.getService(LoginProvider.class).getToken())
                .setUid(client.getService(LoginProvider.class).getUid())
                .setPage(page)
                .build();
        // One subscriber fills both subscriber slots of the callback, as in the received-history
        // request.
        client.sendRequest(522, request, new SendedGiftHistoryCallback(this, tag, subscriber, subscriber));
    }

}
