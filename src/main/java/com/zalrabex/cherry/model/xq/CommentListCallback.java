/*
 * Handles the reply to a comment history request. It parses the reply with
 * XQServiceImpl.parseCommentResponse and hands the list to the callback kept in this class, while
 * the one given to super stays with RequestCallback.
 */
package com.zalrabex.cherry.model.xq;

import com.google.protobuf.CodedInputStream;

import java.util.List;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

class CommentListCallback extends RequestCallback {

    final XQServiceImpl service;
    final ResultCallback callback;

    CommentListCallback(XQServiceImpl service, ResultCallback callback, ResultCallback callback1) {
        super(callback);
        this.service = service;
        this.callback = callback1;
    }

    @Override
    public void onSuccess(CodedInputStream in) {
        // The list is null when parsing throws or the error code is not success, and that null is
        // still passed to onSuccess.
        List<XQCommentEntry> list = service.parseCommentResponse(in);
        if (callback != null)
            callback.onSuccess(list);
    }
}
