/*
 * Handles the server reply to a love-ending request sent by LoveServiceImpl.byeLove. It parses the
 * bytes as a LoveByeResponse. On a success code it ends the local love and reports success to the
 * caller's callback; otherwise it reports a protocol failure.
 */
package com.zalrabex.cherry.model.love;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.error.PMError;
import logging.Logger;

class LoveByeCallback extends RequestCallback {

    final LoveServiceImpl service;
    /**
     * Receives the outcome and may be null. In byeLove it is the same object that was also handed
     * to the superclass as the request callback.
     */
    final ResultCallback callback;

    LoveByeCallback(LoveServiceImpl service, ResultCallback requestCallback, ResultCallback callback){
        super(requestCallback);
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSuccess(CodedInputStream inputStream) {
        try{
            Protocol.LoveByeResponse response = Protocol.LoveByeResponse.parseFrom(inputStream);
            // Any server code other than success stops here, so the local peer is left untouched
            // and only the failure is reported.
            if(response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS){
                if(callback != null){
                    callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + response.getErrorcode());
                }
                return ;
            }
            // The local end runs only if a peer is still held, because endLove dereferences peer
            // without checking it.
            if (service.peer != null) {
                service.endLove();
            }
            if(callback != null) {
                callback.onSuccess(null);
            }
        }catch (Exception e){
            Logger.error(LoveServiceImpl.TAG, e.getMessage());
        }
    }
}
