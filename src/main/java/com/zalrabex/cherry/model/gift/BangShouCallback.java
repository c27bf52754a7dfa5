/*
 * Handles the BangShou reply: when parsing succeeds and the code is a success, the converted list
 * goes to BangShouCacheAction, which runs syncRankChanges with 0 on a computation thread and only
 * then emits to the subscriber and completes it. A non-success code or any exception is sent to
 * onError at once as a PMError, on the thread that called onSuccess.
 */
package com.zalrabex.cherry.model.gift;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.gift.data.GiftBandItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import app.callback.RequestCallback;
import util.EmptySubscriber;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

class BangShouCallback extends RequestCallback {
    final BangShouSubscribe owner;
    final Subscriber subscriber;


    /**
     * Only subscriber is stored here; BangShouSubscribe passes the same object
     * for both.
     */
    BangShouCallback(BangShouSubscribe owner, String tag, Subscriber parentSubscriber, Subscriber subscriber) {
        super(tag, parentSubscriber);
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(CodedInputStream in) {
        // A reply that arrives after unsubscription is dropped unparsed and no cache action
        // starts; the cache action does not check this again before it emits.
        if (!subscriber.isUnsubscribed()) {
            try {
                ProtocolPay.PayBangShouResponse res = ProtocolPay.PayBangShouResponse.parseFrom(in);
                if (res.getErrorcode() == PMError.SERVER_ERROR_CODE_SUCCESS) {
                    List<GiftBandItem> data = GiftBandItem.from(res.getBangitemList());
                    // Nothing is emitted here: subscriber gets its onNext and onCompleted only
                    // from the cache action, on a computation thread.
                    Observable.create(new BangShouCacheAction(this, data)).subscribeOn(Schedulers.computation()).subscribe(new EmptySubscriber<>());
                } else {
                    // The server's code appears only in the message text, for example
                    // "errorCode:5", while the PMError code is always ERROR_PROTOCOL.
                    subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, "errorCode:" + res.getErrorcode()));
                }
            } catch (Exception e) {
                subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, e.getMessage()));
            }
        }
    }
}
