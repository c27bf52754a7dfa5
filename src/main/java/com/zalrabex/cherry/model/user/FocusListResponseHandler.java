/*
 * Handles the reply to a followed-ids query. On success it emits the id list and completes; if the
 * query was for the logged-in user, it first replaces the model's followed-id list with the reply.
 * Error codes and parse failures reach the subscriber as PMError.
 */
package com.zalrabex.cherry.model.user;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.Protocol;

import app.callback.RequestCallback;
import logging.Logger;

import service.ServiceLocator;
import rx.Subscriber;

class FocusListResponseHandler extends RequestCallback {
    final FocusListCall call;
    final Subscriber subscriber;

    FocusListResponseHandler(FocusListCall call, Subscriber parentSubscriber, Subscriber subscriber) {
        super(parentSubscriber);
        this.call = call;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        // Skipped entirely once the subscriber has unsubscribed, so the model list is not
        // refreshed either.
        if(!subscriber.isUnsubscribed()) {
            try {
                Protocol.FocusListResponse response = Protocol.FocusListResponse.parseFrom(input);
                if (response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                    subscriber.onError(
                            new PMError(PMError.ERROR_PROTOCOL, "error:" + response.getErrorcode()));
                } else {
                    // Queries about other users leave the model list alone; for example, with
                    // login uid 5, a query for 5 replaces the list but a query for 9 only emits.
                    if(ServiceLocator.get(LoginProvider.class).getUid()==call.uid){
                        call.model.focusedUids.clear();
                        // Clearing first makes this a replacement, so ids the server no longer
                        // returns are dropped.
                        call.model.focusedUids.addAll(response.getOuxiangsList());
                    }
                    subscriber.onNext(response.getOuxiangsList());
                    subscriber.onCompleted();
                }
            } catch (Exception e) {
                Logger.error(UserModel.TAG,"error:"+e.getMessage());
                subscriber.onError(new PMError(PMError.ERROR_PROTOCOL,e.getMessage()));
            }
        }
    }
}
