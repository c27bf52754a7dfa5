package com.zalrabex.cherry.model.xq;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;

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

    // The service turns the raw stream into protocol entries. Unlike the other callbacks, there is
    // no status check or try block here.
    List<XQEntry> xqEntries = XQEntry.parseFrom(service.parseListResponse(inputStream));
    // When callback is null the parsed list is dropped.
    if (callback != null) {
      callback.onSuccess(xqEntries);
    }
  }
}
