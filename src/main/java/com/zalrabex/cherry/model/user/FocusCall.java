/*
 * Follows or unfollows one user when an Observable built on it is subscribed. Each subscription
 * builds a request carrying the logged-in uid and token plus the target uid, and hands it to the
 * model with a response handler. That handler later updates the model's followed-id list and emits
 * to the same subscriber.
 */
package com.zalrabex.cherry.model.user;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.protobuf.Protocol;

import service.ServiceLocator;
import util.Pairs.Pair;
import rx.Observable;
import rx.Subscriber;

class FocusCall implements Observable.OnSubscribe<Pair<Boolean, Boolean>> {
    final UserModel model;
    final boolean isFollow;
    final long uid;

    FocusCall(UserModel model, boolean isFollow, long uid) {
        this.model = model;
        this.isFollow = isFollow;
        this.uid = uid;
    }

    @Override
    public void call(Subscriber<? super Pair<Boolean, Boolean>> subscriber) {
        requestFocus(subscriber);
    }

    public void requestFocus(Subscriber<? super Pair<Boolean, Boolean>> subscriber){
        // isFollow picks the message type, the command code and the handler; both branches
        // otherwise fill the same three fields.
        if(isFollow) {
            Protocol.FocusRequest request = Protocol.FocusRequest.newBuilder()
                    .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                    .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                    .setTargetUid(uid)
                    .build();
            // The subscriber is passed twice, once to the RequestCallback base and once as the
            // handler's own emission target.
            model.sendRequest(102, request, new FocusResponseHandler(this,subscriber,subscriber));
        }else{
            Protocol.FocusCancelRequest request = Protocol.FocusCancelRequest.newBuilder()
                    .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                    .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                    .setTargetUid(uid)
                    .build();
            model.sendRequest(104, request, new FocusCancelResponseHandler(this,subscriber,subscriber));
        }
    }
}
