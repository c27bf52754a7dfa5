/*
 * Begins a platform authorization for each Rx subscription. SSO is turned off and the prior
 * account removed, then a PlatformAuthListener bound to that subscriber is attached and showUser
 * starts the flow.
 */
package com.zalrabex.cherry.model.account;

import cn.sharesdk.framework.Platform;

import util.Pairs;

import rx.Observable;
import rx.Subscriber;

class PlatformAuthSubscriber implements Observable.OnSubscribe {
    final LoginModel loginModel;
    final Platform platform;

    PlatformAuthSubscriber(LoginModel loginModel, Platform platform) {
        this.loginModel = loginModel;
        this.platform = platform;
    }

    @Override
    public void call(Object o) {
        // Casts the raw argument to the Subscriber handed in by Observable.create.
        authorize((Subscriber) o);
    }

    public void authorize(Subscriber<? super Pairs.Triple<Integer, Long, String>> owner) {
        // disable sso
        platform.SSOSetting(false);
        // clear session with previous user
        platform.removeAccount();

        platform.setPlatformActionListener(new PlatformAuthListener(this, owner));
        platform.showUser(null);
    }
}
