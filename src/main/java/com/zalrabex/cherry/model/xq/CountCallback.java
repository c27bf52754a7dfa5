/*
 * Turns the reply to a count request into Rx events by parsing an XinqingCountResponse. On success
 * it emits the count to countSubscriber and then completes it. A server error code becomes a
 * PMError sent through onError, while a parse exception is logged and passed to onError as it is.
 */
package com.zalrabex.cherry.model.xq;

import app.callback.RequestCallback;
import logging.Logger;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.Protocol;

import rx.Subscriber;

class CountCallback extends RequestCallback {

  final XQCountFunc service;
  final Subscriber countSubscriber;

  CountCallback(XQCountFunc service, Subscriber subscriber, Subscriber countSubscriber) {
    super(subscriber);
    this.service = service;
    this.countSubscriber = countSubscriber;
  }

  @Override
  public void onSuccess(CodedInputStream inputStream) {
    // Once the count subscriber has unsubscribed, the reply is dropped unread, so a finished
    // subscriber gets no events.
    if (!countSubscriber.isUnsubscribed()) {
      try {
        Protocol.XinqingCountResponse response = Protocol.XinqingCountResponse.parseFrom(inputStream);
        if (response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
          countSubscriber.onError(new PMError(PMError.ERROR_PROTOCOL, "error:" + response.getErrorcode()));
        } else {
          countSubscriber.onNext(response.getCount());
          countSubscriber.onCompleted();
        }
      } catch (Exception e) {
        Logger.logWithTag(XQServiceImpl.TAG, e.getMessage());
        countSubscriber.onError(e);
      }
    }
  }
}
