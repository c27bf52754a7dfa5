/*
 * Fetches the ids a given user follows when subscribed. The uid and token name the logged-in
 * caller, the target uid names the queried user, and the reply goes to a FocusListResponseHandler
 * bound to the same subscriber.
 */
package com.zalrabex.cherry.model.user;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.protobuf.Protocol;

import service.ServiceLocator;
import rx.Observable;
import rx.Subscriber;

import java.util.List;

class FocusListCall implements Observable.OnSubscribe<List<Long>> {
    final UserModel model;
    final long uid;

    FocusListCall(UserModel model, long uid) {
        this.model = model;
        this.uid = uid;
    }

    @Override
    public void call(Subscriber<? super List<Long>> subscriber) {
        requestFocusList(subscriber);
    }

    public void requestFocusList(Subscriber<? super List<Long>> subscriber){

        Protocol.FocusListRequest request=Protocol.FocusListRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setTargetUid(uid)
                .build();
        // The subscriber is both the RequestCallback base subscriber and the one the handler emits
        // the id list to.
        model.sendRequest(106, request, new FocusListResponseHandler(this,subscriber,subscriber));
    }
}
