/*
 * Handles the BangSong reply: on a success code the parsed items go to BangSongCacheAction, which
 * calls syncRankChanges with 1 on a computation thread and then emits and completes. Error codes
 * and exceptions reach the subscriber at once through onError as PMError with ERROR_PROTOCOL, on
 * the thread that is running onSuccess.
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

class BangSongCallback extends RequestCallback {
    final BangSongSubscribe owner;
    final Subscriber subscriber;


    /**
     * Only subscriber is stored here; BangSongSubscribe passes the same object
     * for both.
     */
    BangSongCallback(BangSongSubscribe owner, String tag, Subscriber parentSubscriber, Subscriber subscriber) {
        super(tag, parentSubscriber);
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        // If the subscriber is already unsubscribed, the reply is ignored before parsing and no
        // rank syncing takes place.
        if (!subscriber.isUnsubscribed()) {
            try {
                ProtocolPay.PayBangSongResponse res = ProtocolPay.PayBangSongResponse.parseFrom(input);
                if (res.getErrorcode() == PMError.SERVER_ERROR_CODE_SUCCESS) {
                    List<GiftBandItem> data = GiftBandItem.from(res.getBangitemList());
                    // The cache action runs on the computation scheduler; EmptySubscriber only
                    // drives it, since the action delivers to subscriber itself.
                    Observable.create(new BangSongCacheAction(this, data)).subscribeOn(Schedulers.computation()).subscribe(new EmptySubscriber<>());
                } else {
                    subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, "errorCode:" + res.getErrorcode()));
                }
            } catch (Exception e) {
                // Parse failures and exceptions thrown while converting items with
                // GiftBandItem.from both end up here, and the exception's message becomes the
                // PMError text.
                subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, e.getMessage()));
            }
        }
    }
}
