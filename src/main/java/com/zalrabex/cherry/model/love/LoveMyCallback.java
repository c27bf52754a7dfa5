/*
 * Handles the reply to LoveServiceImpl.queryLove. It parses a LoveMyResponse and checks its error
 * code. On success it stores any returned love record in the database before handing the record,
 * or null when absent, to the caller's callback. Several callbacks, such as LoveInfoCallback,
 * LoveMatchCallback and MatchLoveCallback, use it as their source of love data.
 */
package com.zalrabex.cherry.model.love;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.DB.DBInterface;
import com.zalrabex.cherry.model.DB.entity.LoveInfoEntity;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.error.PMError;
import logging.Logger;

class LoveMyCallback extends RequestCallback {

    final LoveServiceImpl service;
    /**
     * Gets the parsed LoveInfo or a failure. It may be null, in which case the response is still
     * persisted.
     */
    final ResultCallback callback;

    LoveMyCallback(LoveServiceImpl service, ResultCallback requestCallback, ResultCallback callback){
        super(requestCallback);
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSuccess(CodedInputStream inputStream) {
        try{
            Protocol.LoveMyResponse response = Protocol.LoveMyResponse.parseFrom(inputStream);
            if(response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS){
                if(callback != null){
                    callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + response.getErrorcode());
                }
            }else{
                // A missing info field becomes null instead of the protobuf default instance, so
                // callers can tell "no love" from a real record.
                Protocol.LoveInfo loveInfo = response.hasInfo() ? response.getInfo() : null;
                if(loveInfo != null){
                    LoveInfoEntity entity = LoveInfoEntity.from(loveInfo);
                    // The record is persisted before the callback runs. Listeners that reload from
                    // the database therefore already see it.
                    DBInterface.getInstance().insertLoveInfo(entity);
                }
                if(callback != null) {
                    callback.onSuccess(loveInfo);
                }
            }
        }catch (Exception e){
            Logger.error(LoveServiceImpl.TAG, e.getMessage());
        }
    }
}
