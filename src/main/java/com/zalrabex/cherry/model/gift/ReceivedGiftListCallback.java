/*
 * Handles the reply to request 520 for the subscriber that ReceivedGiftListAction passed in. A
 * server errorcode other than 200 becomes a PMError with ERROR_PROTOCOL and the message
 * errorCode:N. On success it converts the reply's list with GiftReceivedItem.fromReceived, emits
 * it once and completes. Replies that arrive after unsubscription are dropped unparsed, and any
 * exception during parsing or delivery becomes ERROR_PROTOCOL with the exception's message.
 */
package com.zalrabex.cherry.model.gift;

import app.callback.RequestCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.gift.data.GiftReceivedItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import rx.Subscriber;

class ReceivedGiftListCallback extends RequestCallback {

  final ReceivedGiftListAction action;
  final Subscriber observer;

  ReceivedGiftListCallback(ReceivedGiftListAction action, String tag, Subscriber subscriber,
      Subscriber observer) {
    super(tag, subscriber);
    this.action = action;
    this.observer = observer;
  }


  @Override
  public void onSuccess(CodedInputStream stream) {
    if (!observer.isUnsubscribed()) {
      try {
        ProtocolPay.PayWhoShouResponse res = ProtocolPay.PayWhoShouResponse.parseFrom(stream);
        if (res.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
          observer.onError(
              new PMError(PMError.ERROR_PROTOCOL, "errorCode:" + res.getErrorcode()));
        } else {
          List<GiftReceivedItem> gifts = GiftReceivedItem.fromReceived(res.getListList());
          observer.onNext(gifts);
          observer.onCompleted();
        }
      } catch (Exception e) {
        observer.onError(new PMError(PMError.ERROR_PROTOCOL, e.getMessage()));
      }
    }
  }
}
