/*
 * Receives the outcome of one image upload for a pending message. A successful result carrying a
 * file id stores the id on the message, saves it, builds and sends the request on command 16, and
 * deletes the temp copy. A failed or empty result, or an error from the upload, sets status 3,
 * saves the message and posts MSG_SEND_FAIL.
 */
package com.zalrabex.cherry.model.message;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.message.event.IMMessageEvent;
import com.zalrabex.cherry.model.message.immessage.ImageImMessage;
import com.zalrabex.framework.utils.StringUtils;

import logging.Logger;
import service.ServiceLocator;
import util.Pairs;

import java.io.File;

import rx.Observer;

class SendImageCallback implements Observer {

    final MessageSender sender;
    final ImageImMessage message;
    final MessageSender.PendingMessage pending;
    final File file;

    SendImageCallback(MessageSender sender, ImageImMessage message, MessageSender.PendingMessage pending, File file) {
        this.sender = sender;
        this.message = message;
        this.pending = pending;
        this.file = file;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        message.setStatus(3);
        sender.db.insertImMessage(message);

        sender.manager.postEvent(new IMMessageEvent(IMMessageEvent.Event.MSG_SEND_FAIL, message));
    }

    @Override
    public void onNext(Object pairObjectResult) {
        // The result is cast unchecked to a Boolean and String pair; an object of any other type
        // throws ClassCastException here.
        onUploadResult((Pairs.Pair<Boolean, String>) pairObjectResult);
    }

    public void onUploadResult(Pairs.Pair<Boolean, String> results) {
        // Both the success flag and a non-empty file id are required, so true with an empty id
        // counts as a failure.
        if (results.first && !StringUtils.isEmpty(results.second)) {
            String fileId = results.second;
            message.setImageFileId(fileId);
            // Runs after the file id is set and before the request is built from the message.
            message.refreshIMContent();
            sender.db.insertImMessage(message);
            // send.
            pending.request = message.toReq(ServiceLocator.get(LoginProvider.class).getToken());
            Logger.d("MessageSender", "MessageSender#content:" + pending.request.getContent().toStringUtf8());

            sender.manager.sendRequest(16, pending.request);

            // The upload is done, so the temp copy is removed now.
            file.delete();
        } else {
            message.setStatus(3);
            sender.db.insertImMessage(message);

            sender.manager.postEvent(new IMMessageEvent(IMMessageEvent.Event.MSG_SEND_FAIL, message));
        }
    }
}
