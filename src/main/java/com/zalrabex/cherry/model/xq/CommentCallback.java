/*
 * Handles the reply to a comment request by parsing an XinqingCommentResponse from the stream. It
 * reports to the result callback either the new message id or a failure under
 * PMError.ERROR_PROTOCOL. The superclass keeps the subscriber, while results go only to callback,
 * and each report is skipped when callback is null.
 */
package com.zalrabex.cherry.model.xq;

import app.callback.RequestCallback;
import app.callback.ResultCallback;
import logging.Logger;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.error.PMError;

class CommentCallback extends RequestCallback {

  /**
   * Receives the outcome and may be null, in which case the reply is still parsed but nobody is
   * told.
   */
  final ResultCallback callback;
  final XQServiceImpl service;

  CommentCallback(XQServiceImpl service, ResultCallback subscriber, ResultCallback callback) {
    super(subscriber);
    this.callback = callback;
    this.service = service;
  }

  @Override
  public void onSuccess(CodedInputStream inputStream) {
    try {
      Protocol.XinqingCommentResponse response = Protocol.XinqingCommentResponse.parseFrom(inputStream);
      if (response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
        if (callback != null) {
          callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + response.getErrorcode());
        }
      } else {
        // The id is read only after the error code check, then boxed as a Long before it is handed
        // on.
        long msgId = response.getMsgid();
        if (callback != null) {
          callback.onSuccess(Long.valueOf(msgId));
        }
      }
    } catch (Exception e) {
      // Parse errors reach callback as failure code 8195.
      Logger.logWithTag(XQServiceImpl.TAG, e.getMessage());
      if (callback != null) {
        callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
      }
    }
  }
}
