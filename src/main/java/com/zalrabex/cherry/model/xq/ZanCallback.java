/*
 * Handles the reply to a like or unlike request and keeps the service's local like set in step
 * with the server. On a success code it adds xinqingId to service.zanManager when zan is true and
 * removes it otherwise, then reports success with null. A server error code is reported as a
 * failure under PMError.ERROR_PROTOCOL and leaves the local set unchanged.
 */
package com.zalrabex.cherry.model.xq;

import app.callback.RequestCallback;
import app.callback.ResultCallback;
import logging.Logger;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.error.PMError;

class ZanCallback extends RequestCallback {

  /**
   * True for a like and false for an unlike, as given to the constructor when the request is made.
   */
  final boolean zan;
  final long xinqingId;
  final ResultCallback callback;
  final XQServiceImpl service;

  ZanCallback(XQServiceImpl service, ResultCallback subscriber, ResultCallback callback, boolean zan, long xinqingId) {
    super(subscriber);
    this.callback = callback;
    this.service = service;
    this.zan = zan;
    this.xinqingId = xinqingId;
  }

  @Override
  public void onSuccess(CodedInputStream inputStream) {
    try {
      Protocol.XinqingZanResponse response = Protocol.XinqingZanResponse.parseFrom(inputStream);
      if (response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
        if (callback != null) {
          callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + response.getErrorcode());
        }
      } else {
        if (zan) {
          service.zanManager.addZan(xinqingId);
        } else {
          service.zanManager.removeZan(xinqingId);
        }
        if (callback != null) {
          callback.onSuccess(null);
        }
      }
    } catch (Exception e) {
      Logger.logWithTag(XQServiceImpl.TAG, e.getMessage());
    }
  }
}
