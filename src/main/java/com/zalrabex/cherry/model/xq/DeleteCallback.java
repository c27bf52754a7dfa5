/*
 * Handles the reply to a delete request by parsing an XinqingDeleteResponse. It reports success
 * with a null value, or failure under PMError.ERROR_PROTOCOL carrying either "errorCode:" plus the
 * server code or the exception message. The superclass keeps the subscriber, and results go only
 * to callback, which may be null.
 */
package com.zalrabex.cherry.model.xq;

import app.callback.RequestCallback;
import app.callback.ResultCallback;
import logging.Logger;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.error.PMError;

class DeleteCallback extends RequestCallback {

  final ResultCallback callback;
  final XQServiceImpl service;

  DeleteCallback(XQServiceImpl service, ResultCallback subscriber, ResultCallback callback) {
    super(subscriber);
    this.callback = callback;
    this.service = service;
  }

  @Override
  public void onSuccess(CodedInputStream inputStream) {
    try {
      Protocol.XinqingDeleteResponse response = Protocol.XinqingDeleteResponse.parseFrom(inputStream);
      if (response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
        if (callback != null) {
          callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + response.getErrorcode());
        }
        // Returning here keeps a refused request from also reaching the success report below.
        return;
      }
      if (callback != null) {
        callback.onSuccess(null);
      }
    } catch (Exception e) {
      Logger.logWithTag(XQServiceImpl.TAG, e.getMessage());
      if (callback != null) {
        callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
      }
    }
  }
}
