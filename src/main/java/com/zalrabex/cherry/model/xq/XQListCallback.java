package com.zalrabex.cherry.model.xq;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;

import java.util.List;

class XQListCallback extends RequestCallback {

  final ResultCallback callback;
  final XQServiceImpl service;

  XQListCallback(XQServiceImpl service,
                 ResultCallback subscriber,
                 ResultCallback callback) {
    super(subscriber);
    this.callback = callback;
    this.service = service;
  }

  @Override
  public void onSuccess(CodedInputStream inputStream) {

    // The service turns the raw stream into protocol entries; a refused or unreadable reply gives
    // null, which reaches callback as failure code 8195.
    List<XQEntry> xqEntries = XQEntry.parseFrom(service.parseListResponse(inputStream));
    // When callback is null the parsed list is dropped.
    if (callback != null) {
      if (xqEntries == null) {
        callback.onFailure(PMError.ERROR_PROTOCOL, "list response failed");
      } else {
        callback.onSuccess(xqEntries);
      }
    }
  }
}
