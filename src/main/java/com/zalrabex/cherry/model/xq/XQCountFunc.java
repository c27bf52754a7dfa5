package com.zalrabex.cherry.model.xq;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.protobuf.Protocol;

import rx.Observable;
import rx.Subscriber;

/**
 * Asks how many XQ posts user uid has and emits the count.
 */
class XQCountFunc implements Observable.OnSubscribe {

    final XQServiceImpl service;
    final long uid;

    XQCountFunc(XQServiceImpl service, long uid) {
        this.service = service;
        this.uid = uid;
    }

    @Override
    public void call(Object o) {
        count((Subscriber) o);
    }

    public void count(final Subscriber<? super Integer> subscriber) {
        // The request is built on subscription, so the token and uid are read then, not when
        // countXQ is called.
        Protocol.XinqingCountRequest request = Protocol.XinqingCountRequest.newBuilder()
                .setToken(service.getModel(LoginProvider.class).getToken())
                .setUid(service.getModel(LoginProvider.class).getUid())
                .setTargetuid(uid)
                .build();
        service.sendRequest(70, request, new CountCallback(this, subscriber, subscriber));
    }
}
