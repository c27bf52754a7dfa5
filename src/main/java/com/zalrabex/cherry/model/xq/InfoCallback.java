/*
 * Handles the reply to an info request by parsing an XinqingInfoResponse and turning its protocol
 * entries into XQEntry objects through XQEntry.parseFrom. The resulting list goes to callback. A
 * server error code or a parse exception is reported instead as a failure under
 * PMError.ERROR_PROTOCOL.
 */
package com.zalrabex.cherry.model.xq;

import app.callback.RequestCallback;
import app.callback.ResultCallback;
import logging.Logger;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

class InfoCallback extends RequestCallback {

  final ResultCallback callback;
  final XQServiceImpl service;

  InfoCallback(XQServiceImpl service, ResultCallback subscriber, ResultCallback callback) {
    super(subscriber);
    this.callback = callback;
    this.service = service;
  }

  @Override
  public void onSuccess(CodedInputStream inputStream) {
    try {
      Protocol.XinqingInfoResponse response = Protocol.XinqingInfoResponse.parseFrom(inputStream);
      if (response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
        if (callback != null) {
          callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + response.getErrorcode());
        }
        return;
      }
      // The list starts empty, so a reply with no entries still reaches callback as an empty list
      // rather than null.
      List<XQEntry> xqEntries = new ArrayList<>();
      List<Protocol.Xinqing> xinqings = response.getXinqingsList();
      // Conversion runs only when StringUtils.isEmpty does not judge the protocol list empty, so
      // XQEntry.parseFrom never sees an empty page.
      if (!StringUtils.isEmpty(xinqings)) {
        xqEntries.addAll(XQEntry.parseFrom(xinqings));
      }
      if (callback != null) {
        callback.onSuccess(xqEntries);
      }
    } catch (Exception e) {
      Logger.logWithTag(XQServiceImpl.TAG, e.getMessage());
      if (callback != null) {
        callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
      }
    }
  }
}
