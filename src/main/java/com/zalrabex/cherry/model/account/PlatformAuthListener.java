/*
 * Receives the result of a ShareSDK platform authorization and reports it to the Rx subscriber
 * that started it. On completion it reads the access token, open id, expiry and gender from the
 * platform's stored data and sets the theme. It then emits a first value and sends an HTTP GET
 * with those values to the server, leaving the reply to QqLoginCallback. Errors are passed on, and
 * cancellation just completes the stream.
 */
package com.zalrabex.cherry.model.account;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpGet;
import com.zalrabex.framework.utils.Preconditions;
import com.zalrabex.framework.utils.StringUtils;
import theme.ThemeManager;
import logging.Logger;
import util.Pairs;

import java.util.HashMap;

import rx.Subscriber;

class PlatformAuthListener implements PlatformActionListener {
    final PlatformAuthSubscriber subscriber;
    final Subscriber owner;

    PlatformAuthListener(PlatformAuthSubscriber subscriber, Subscriber owner) {
        this.subscriber = subscriber;
        this.owner = owner;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        PlatformDb db = subscriber.platform.getDb();
        String accessToken = db.getToken();
        String openId = db.getUserId();
        long expire = db.getExpiresTime();
        String gender = db.getUserGender();
        Logger.info(LoginModel.TAG, "openId:" + openId + ", expire:" + expire + ", gender:" + gender);

        // Any gender other than "m", including null or empty, selects the female theme.
        if ("m".equalsIgnoreCase(gender)) {
            ThemeManager.getInstance().setFemaleTheme(false);
        } else {
            ThemeManager.getInstance().setFemaleTheme(true);
        }

        // those fields from PlatformDb shouldn't be null or empty
        Preconditions.checkState(!(StringUtils.isEmpty(accessToken) || StringUtils.isEmpty(openId)));

        // Emitted before the server request, so the subscriber sees (1, 0, "") before the HTTP
        // call is even made.
        owner.onNext(Pairs.of(Integer.valueOf(1), Long.valueOf(0l), ""));

        AsyncHttpClient.getDefaultInstance().executeJSONObject(
                new AsyncHttpGet(subscriber.loginModel.buildQqAuthUrl(openId, accessToken, expire)),
                new QqLoginCallback(this));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        owner.onError(throwable);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        owner.onCompleted();
    }
}
