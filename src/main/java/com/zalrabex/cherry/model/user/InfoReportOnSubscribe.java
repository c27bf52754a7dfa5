/*
 * On each subscription, sends one info report request carrying the cherryId through
 * UserModel.sendRequest; InfoReportCallback later turns the reply into the Boolean or error the
 * subscriber gets.
 */
package com.zalrabex.cherry.model.user;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.protobuf.Protocol;

import rx.Observable;
import rx.Subscriber;
import service.ServiceLocator;

class InfoReportOnSubscribe implements Observable.OnSubscribe {
    final UserModel client;
    final String cherryId;

    InfoReportOnSubscribe(UserModel client, String cherryId) {
        this.client = client;
        this.cherryId = cherryId;
    }

    @Override
    public void call(Object o) {
        Subscriber<? super Boolean> subscriber = (Subscriber<? super Boolean>) o;
        reportInfo(subscriber);
    }

    public void reportInfo(Subscriber<? super Boolean> subscriber) {
        // The uid and token come from the LoginProvider registered in ServiceLocator at the moment
        // of subscription, so the report is made as whoever is logged in then.
        Protocol.InfoReportRequest request = Protocol.InfoReportRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setType(1)
                .setContent(cherryId)
                .build();
        client.sendRequest(108, request, new InfoReportCallback(this, subscriber, subscriber));
    }
}
