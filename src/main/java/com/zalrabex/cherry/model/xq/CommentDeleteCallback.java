/*
 * Handles the reply to a comment-delete request by parsing an XinqingCommentDeleteResponse and
 * telling the result callback whether the server reported success. A non-success error code fails
 * under PMError.ERROR_PROTOCOL with the text "errorCode:" plus the server value. A parse exception
 * fails under the same code with the exception message.
 */
package com.zalrabex.cherry.model.xq;

import app.callback.RequestCallback;
import app.callback.ResultCallback;
import logging.Logger;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.error.PMError;

class CommentDeleteCallback extends RequestCallback {

  final ResultCallback callback;
  final XQServiceImpl service;

  CommentDeleteCallback(XQServiceImpl service, ResultCallback subscriber, ResultCallback callback) {
    super(subscriber);
    this.callback = callback;
    this.service = service;
  }

  @Override
  public void onSuccess(CodedInputStream inputStream) {
    try {
      Protocol.XinqingCommentDeleteResponse response = Protocol.XinqingCommentDeleteResponse.parseFrom(inputStream);
      if (response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
        if (callback != null) {
          callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + response.getErrorcode());
        }
      } else {
        if (callback != null) {
          // A delete returns nothing, so callers receive null as the success value.
          callback.onSuccess(null);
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
