/*
 * Parses the MyBangSong reply and emits the item list as received from GiftBandItem.from, then
 * completes. Unlike BangSongCallback it does no syncRankChanges step and no hop to the computation
 * scheduler, so emission happens on the thread that called onSuccess.
 */
package com.zalrabex.cherry.model.gift;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.gift.data.GiftBandItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import app.callback.RequestCallback;
import rx.Subscriber;

class MyBangSongCallback extends RequestCallback {
    final MyBangSongSubscribe owner;
    final Subscriber subscriber;


    /**
     * Only subscriber is stored here; MyBangSongSubscribe passes the same
     * object for both.
     */
    MyBangSongCallback(MyBangSongSubscribe owner, String tag, Subscriber parentSubscriber, Subscriber subscriber) {
        super(tag, parentSubscriber);
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(CodedInputStream in) {
        // Nothing is parsed or emitted once the subscriber has unsubscribed.
        if (!subscriber.isUnsubscribed()) {
            try {
                ProtocolPay.PayBangMySongResponse res = ProtocolPay.PayBangMySongResponse.parseFrom(in);
                if (res.getErrorcode() == PMError.SERVER_ERROR_CODE_SUCCESS) {
                    List<GiftBandItem> data = GiftBandItem.from(res.getBangitemList());
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } else {
                    // The server's non-success code appears only inside the message text; the
                    // PMError code is always ERROR_PROTOCOL.
                    subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, "errorCode:" + res.getErrorcode()));
                }
            } catch (Exception e) {
                // This catch covers parse failures as well as exceptions from GiftBandItem.from.
                subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, e.getMessage()));
            }
        }
    }
}
