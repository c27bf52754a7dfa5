/*
 * Turns the reply to a create-order request into Rx signals for the subscriber that
 * CreateOrderAction passed in. A server errorcode other than 200 becomes a PMError with
 * ERROR_PROTOCOL and the message errorCode:N. On success it emits a Pair of order id and URL and
 * then completes.
 */
package com.zalrabex.cherry.model.gift;

import app.callback.RequestCallback;
import util.Pairs;
import logging.Logger;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import rx.Subscriber;

class CreateOrderCallback extends RequestCallback {

  final CreateOrderAction action;
  final Subscriber observer;

  CreateOrderCallback(CreateOrderAction action, String tag, Subscriber subscriber,
      Subscriber observer) {
    super(tag, subscriber);
    this.action = action;
    this.observer = observer;
  }


  @Override
  public void onSuccess(CodedInputStream stream) {
    // If the subscriber has already unsubscribed, the reply is dropped without being parsed.
    if (!observer.isUnsubscribed()) {
      try {
        ProtocolPay.PayCeateOrderResponse res = ProtocolPay.PayCeateOrderResponse.parseFrom(stream);
        if (res.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
          observer.onError(
              new PMError(PMError.ERROR_PROTOCOL, "errorCode:" + res.getErrorcode()));
        } else {
          String orderId = res.getOrderid();
          String url = res.getUrl();
          Logger.e(GiftManager.TAG,"requestPayOrder#order:" + orderId + ", url:"+url);
          Pairs.Pair<String,String> pair = Pairs.of(orderId, url);
          observer.onNext(pair);
          observer.onCompleted();
        }
      } catch (Exception e) {
        observer.onError(new PMError(PMError.ERROR_PROTOCOL, e.getMessage()));
      }
    }
  }
}
