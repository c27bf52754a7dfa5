/*
 * Handles the reply to a sent-gift history request for SendedGiftHistoryOnSubscribe. A server
 * errorcode other than 200 becomes a PMError with ERROR_PROTOCOL and the message errorCode:N. On
 * success it converts the list with GiftHistoryItem.fromSended, emits it and completes.
 */
package com.zalrabex.cherry.model.gift;

import app.callback.RequestCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.gift.data.GiftHistoryItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import rx.Subscriber;

class SendedGiftHistoryCallback extends RequestCallback {

  final SendedGiftHistoryOnSubscribe outer;
  final Subscriber subscriber;

  /**
   * requestId is the tag given to the base RequestCallback together with parentSubscriber, while
   * subscriber is the one this class signals.
   */
  SendedGiftHistoryCallback(
      SendedGiftHistoryOnSubscribe outer,
      String requestId,
      Subscriber parentSubscriber,
      Subscriber subscriber) {
    super(requestId, parentSubscriber);
    this.outer = outer;
    this.subscriber = subscriber;
  }

  @Override
  public void onSuccess(CodedInputStream stream) {

    // Replies that arrive after unsubscription are dropped without parsing, and any exception
    // during parsing or delivery becomes ERROR_PROTOCOL with the exception's message.
    if (!subscriber.isUnsubscribed()) {
      try {
        ProtocolPay.PayMySongResponse res = ProtocolPay.PayMySongResponse.parseFrom(stream);
        if (res.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
          subscriber.onError(
              new PMError(PMError.ERROR_PROTOCOL, "errorCode:" + res.getErrorcode()));
        } else {
          List<GiftHistoryItem> gifts = GiftHistoryItem.fromSended(res.getListList());
          subscriber.onNext(gifts);
          subscriber.onCompleted();

        }
      } catch (Exception e) {
        subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, e.getMessage()));
      }
    }

  }
}
