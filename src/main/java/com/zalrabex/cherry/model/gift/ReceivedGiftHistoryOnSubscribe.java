/*
 * Requests one page of the received-gift history each time it is subscribed. It builds the request
 * from the logged-in user's token and uid plus the page, sends it under request code 518, and
 * leaves parsing and emitting to ReceivedGiftHistoryCallback.
 */
package com.zalrabex.cherry.model.gift;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.gift.data.GiftHistoryItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class ReceivedGiftHistoryOnSubscribe implements Observable.OnSubscribe {

    final GiftManager client;
    final int page;
    final String tag;

    ReceivedGiftHistoryOnSubscribe(GiftManager client, int page, String tag) {
        this.client = client;
        this.page = page;
        this.tag = tag;
    }

    @Override
    public void call(Object o) {
        // The raw Object handed over by Observable is cast unchecked, so the subscriber must
        // accept a List of GiftHistoryItem.
        loadReceivedHistory((Subscriber<? super List<GiftHistoryItem>>) o);
    }

    public void loadReceivedHistory(Subscriber<? super List<GiftHistoryItem>> subscriber) {
        ProtocolPay.PayMyShouRequest request = ProtocolPay.PayMyShouRequest
                .newBuilder()
                .setToken(client.getService(LoginProvider.class).getToken())
                .setUid(client.getService(LoginProvider.class).getUid())
                .setPage(page)
                .build();
        // The same subscriber goes in as both the parent passed to the callback's base class and
        // the target of the result.
        client.sendRequest(518, request, new ReceivedGiftHistoryCallback(this, tag, subscriber, subscriber));
    }
}
