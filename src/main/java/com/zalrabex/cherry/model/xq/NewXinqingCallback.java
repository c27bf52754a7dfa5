/*
 * Handles the reply to a create request by parsing an XinqingNewResponse. When the code is
 * SERVER_ERROR_CODE_SUCCESS, it passes the new entry's id to callback as a Long. Any other code,
 * or an exception while parsing, becomes a failure under PMError.ERROR_PROTOCOL. With a null
 * callback the reply is parsed and then dropped.
 */
package com.zalrabex.cherry.model.xq;

import app.callback.RequestCallback;
import app.callback.ResultCallback;
import logging.Logger;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.error.PMError;

class NewXinqingCallback extends RequestCallback {

  final ResultCallback callback;
  final XQServiceImpl service;

  NewXinqingCallback(XQServiceImpl service, ResultCallback subscriber, ResultCallback callback) {
    super(subscriber);
    this.callback = callback;
    this.service = service;
  }

  @Override
  public void onSuccess(CodedInputStream inputStream) {
    try {
      Protocol.XinqingNewResponse response = Protocol.XinqingNewResponse.parseFrom(inputStream);
      if (response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
        if (callback != null) {
          // A non-200 status reaches callback as failure code 8195, as parse errors do.
          callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + response.getErrorcode());
        }
      } else {
        // Read only on the success branch, so callback never gets an id from a refused request.
        long newId = response.getXinqingid();
        if (callback != null) {
          callback.onSuccess(Long.valueOf(newId));
        }
      }
    } catch (Exception e) {
      Logger.logWithTag(XQServiceImpl.TAG, e.getMessage());
      if (callback != null) {
        callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
      }
    }
  }
}
