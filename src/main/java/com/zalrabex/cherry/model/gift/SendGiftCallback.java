/*
 * Handles the reply to a send-gift request: success emits true once and completes, and false is
 * never emitted. Failures are logged with the server errorcode. The PMError passed on carries
 * ERROR_PROTOCOL with one of two fixed messages instead of the code.
 */
package com.zalrabex.cherry.model.gift;

import app.callback.RequestCallback;
import logging.Logger;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import rx.Subscriber;

class SendGiftCallback extends RequestCallback {

  final SendGiftAction action;
  final Subscriber observer;

  SendGiftCallback(SendGiftAction action, String tag, Subscriber subscriber,
      Subscriber observer) {
    super(tag, subscriber);
    this.action = action;
    this.observer = observer;
  }


  @Override
  public void onSuccess(CodedInputStream stream) {
    if (!observer.isUnsubscribed()) {
      try {
        ProtocolPay.PaySongResponse res = ProtocolPay.PaySongResponse.parseFrom(stream);
        if (res.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {

          Logger.e(GiftManager.TAG,"requestSendedGift#fail#errorCode:" + res.getErrorcode());
          String message = "送礼物发送错误";
          // Server errorcode 9 alone gets its own message; every other non-200 code shares the
          // generic one.
          if (res.getErrorcode() == 9) {
            message = "您的余额不足";
          }
          observer.onError(
              new PMError(PMError.ERROR_PROTOCOL, message));
        } else {

          observer.onNext(true);
          observer.onCompleted();
        }
      } catch (Exception e) {
        observer.onError(new PMError(PMError.ERROR_PROTOCOL, e.getMessage()));
      }
    }
  }
}
