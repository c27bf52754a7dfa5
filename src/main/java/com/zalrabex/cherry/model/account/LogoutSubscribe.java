/*
 * Performs a logout when an Observable built on it is subscribed: resumes the socket link, clears
 * account info and login config, closes the database and marks the model logged out, then emits
 * true and completes.
 */
package com.zalrabex.cherry.model.account;

import com.zalrabex.cherry.model.DB.DBInterface;
import com.zalrabex.cherry.model.socketchannel.SocketChannelModel;

import rx.Observable;
import rx.Subscriber;

class LogoutSubscribe implements Observable.OnSubscribe {
    final LoginModel model;

    LogoutSubscribe(LoginModel model) {
        this.model = model;
    }

    @Override
    public void call(Object o) {
        logout((Subscriber)o);
    }

    public void logout(Subscriber<? super Boolean> subscriber) {
        SocketChannelModel.getInstance().resumeLink();
        model.mAccountInfo.clear();
        model.mLoginConfig.clear();
        DBInterface.getInstance().close();
        model.setLoginState(LoginModel.LoginState.LOGOUT);
        subscriber.onNext(true);
        subscriber.onCompleted();
        // The LOGOUT event is posted only after the subscriber has been told of completion.
        model.postEvent(LoginEvent.LOGOUT);
    }
}
