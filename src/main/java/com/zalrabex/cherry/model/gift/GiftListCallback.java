/*
 * Parses the gift list reply, rebuilds the manager's gift map keyed by gift id, and then emits the
 * list once and completes. A non-success code or a parse error goes to onError and leaves the map
 * unchanged, because both happen before it is cleared.
 */
package com.zalrabex.cherry.model.gift;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.gift.data.GiftItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import app.callback.RequestCallback;
import rx.Subscriber;

class GiftListCallback extends RequestCallback {

    final GiftListSubscribe owner;
    final Subscriber subscriber;


    /**
     * Only subscriber is stored here; GiftListSubscribe passes the same
     * object for both.
     */
    GiftListCallback(GiftListSubscribe owner, String tag, Subscriber parentSubscriber, Subscriber subscriber) {
        super(tag, parentSubscriber);
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(CodedInputStream in) {
        if (!subscriber.isUnsubscribed()) {
            try {

                ProtocolPay.PayGiftListResponse res = ProtocolPay.PayGiftListResponse.parseFrom(in);
                if (res.getErrorcode() == PMError.SERVER_ERROR_CODE_SUCCESS) {
                    List<GiftItem> data = GiftItem.from(res.getGiftsList());
                    // The map is cleared, not merged, so gifts missing from this reply disappear
                    // and an empty reply empties the map. When items share a gift id, the map
                    // keeps only the last one, while the emitted list still contains all of them.
                    owner.model.gifts.clear();
                    for (GiftItem item : data) {
                        owner.model.gifts.put(item.getGiftId(), item);
                    }
                    // The map is filled before onNext runs, so it already holds the new entries by
                    // the time the subscriber sees the list.
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, "errorCode:" + res.getErrorcode()));
                }
            } catch (Exception e) {
                subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, e.getMessage()));
            }
        }
    }
}
