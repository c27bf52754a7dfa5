/*
 * Handles a request's timeout message on the main looper and decides between resending the request
 * and reporting the timeout. Removing the key from pendingRequests claims the request, so a
 * request already answered, cancelled or cleared is ignored. Otherwise retryOrThrow advances the
 * retry policy: while retries remain, the same message, policy and callback are sent again under a
 * new key, and once they run out a TIMEOUT event is posted. Any exception is logged and swallowed.
 */
package com.zalrabex.cherry.model.socketchannel;

import android.os.Looper;
import android.os.Message;

import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.daemon.pack.Packet;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.error.TimeoutError;
import com.zalrabex.framework.utils.MainThreadHandler;
import app.callback.RequestCallback;
import logging.Logger;

class TimeoutHandler extends MainThreadHandler {

        final SocketChannelModel.TimeoutManager manager;
        final SocketChannelModel socketLinkManager;

        TimeoutHandler(SocketChannelModel.TimeoutManager manager, SocketChannelModel socketLinkManager, Looper mainLooper) {
            super(mainLooper);
            this.manager = manager;
            this.socketLinkManager = socketLinkManager;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                PackContext context = (PackContext) msg.obj;
                Packet packet = context.getPacket();
                RetryPolicy retryPolicy = context.getPolicy();
                GeneratedMessageLite message = context.getMessage();
                RequestCallback callback = context.getCallback();
                // Whichever of the response path and this handler removes the key first handles
                // the request; the other sees null.
                PackContext newContext = socketLinkManager.timeoutManager.removeTimeout(packet.head.getKey());
                if (newContext == null) {
                    Logger.debug(SocketChannelModel.TAG, "Can't find PackContext, maybe receive data before");
                    return;
                }
                TimeoutError error = new TimeoutError();
                // Read before applyRetryPolicy, because retryOrThrow enlarges the timeout; the log
                // therefore shows the wait that just expired. Example with the defaults: the first
                // firing logs nothing, the count becomes 1 (not above 1), the timeout becomes 7500
                // and the request is resent. The second firing raises the count to 2, throws, and
                // logs 7500.
                int timeout = retryPolicy.getTimeout();
                try {
                    socketLinkManager.applyRetryPolicy(retryPolicy, error);
                } catch (PMError e) {
                    Logger.debug(SocketChannelModel.TAG, "protocol recv " + timeout + "ms timeout, context:" + packet.head.getKey() + ", protocol:" + message);
                    // The original context is posted so that the callback or listeners receive the
                    // sent message; handleTimeout never reads the null error.
                    SocketChannelModel.InternalPostResponseEvent postResponseEvent = new SocketChannelModel.InternalPostResponseEvent(SocketChannelModel.InternalPostResponseEvent.ResponeType.TIMEOUT, context, null);
                    socketLinkManager.eventBus.post(postResponseEvent);
                    return;
                }
                // The resend gets a fresh key and a new timeout based on the grown value. If it
                // fails, sendRequest itself reports ERROR_FAIL to the callback.
                socketLinkManager.sendRequest(packet.head.getCommand(), message, retryPolicy, callback);
            }catch (Exception e){
                Logger.info(SocketChannelModel.TAG, SocketChannelModel.TAG,e,"Handler timeout error.");
            }
        }
 }
