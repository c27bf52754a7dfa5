/*
 * Turns the server's account reply into a GiftAccount. It parses the response, rejects any error
 * code other than 200, stores the account on the holder's model, then emits it once and completes.
 * Every failure reaches the subscriber as a PMError with code 8195.
 */
package com.zalrabex.cherry.model.gift;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.gift.data.GiftAccount;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import app.callback.RequestCallback;
import rx.Subscriber;

class GiftAccountCallback extends RequestCallback {

    final MyAccountSubscribe holder;
    final Subscriber subscriber;

    GiftAccountCallback(MyAccountSubscribe holder, String tag, Subscriber parentSubscriber, Subscriber subscriber) {
        super(tag, parentSubscriber);
        this.holder = holder;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(CodedInputStream in) {
        // An unsubscribed consumer gets no events, the stream is left unread and the holder's
        // model is not touched.
        if (subscriber.isUnsubscribed()) {
            return;
        }
        try {
            ProtocolPay.PayMyAccountResponse response = ProtocolPay.PayMyAccountResponse.parseFrom(in);
            if (response.getErrorcode() != 200) {
                subscriber.onError(new PMError(8195, "errorCode:" + response.getErrorcode()));
            } else {
                GiftAccount account = new GiftAccount();
                account.setDiamondNums(response.getDiamond());
                account.setDiamondReceived(response.getDiamondShou());
                account.setDiamondSended(response.getDiamondSong());
                account.setGoldNums(response.getGolden());
                account.setGoldReceived(response.getGoldenShou());
                account.setGoldSended(response.getGoldenSong());
                // The model is updated before onNext, so code reacting to the emission already
                // sees the new account.
                this.holder.model.account = account;
                subscriber.onNext(account);
                subscriber.onCompleted();
            }
        } catch (Exception e) {
            // Any exception raised in the try block, such as one from a malformed stream, becomes
            // an error that carries the exception's message.
            subscriber.onError(new PMError(8195, e.getMessage()));
        }
    }
}
