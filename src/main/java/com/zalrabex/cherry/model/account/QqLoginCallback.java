/*
 * Handles the JSON reply to a QQ login HTTP request for PlatformAuthListener. A valid reply stores
 * a new account with the returned user id and signature, saves the login config, starts an
 * anonymous login and emits a triple to the outer subscriber. An exception, a missing body or a
 * rejected reply becomes a protocol PMError instead.
 */
package com.zalrabex.cherry.model.account;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.StringUtils;

import org.json.JSONObject;

import logging.Logger;
import util.Pairs;

class QqLoginCallback extends AsyncHttpClient.JSONObjectCallback {
    final PlatformAuthListener owner;

    QqLoginCallback(PlatformAuthListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(Exception e, AsyncHttpResponse response, JSONObject result) {
        // The outer subscriber has gone, so the reply is dropped without touching the login model.
        if (owner.owner.isUnsubscribed()) return;

        if (e == null && result != null) {
            Logger.debug(LoginModel.TAG, "qqLogin#result:" + result);
            int errorCode = result.optInt("error_code");
            // A missing or unparsable "userid" falls back to 0, which the success test below
            // rejects.
            long userId = AppUtils.parseLong(result.optString("userid"), 0);
            String sign = result.optString("signature");
            // Success needs code 200, a user id and a signature
            if (errorCode == 200 && userId != 0 && !StringUtils.isEmpty(sign)) {
                AccountInfo info = new AccountInfo();
                info.setSignature(sign);
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(userId);
                info.setUserInfo(userInfo);
                owner.subscriber.loginModel.setAccountInfo(info);
                owner.subscriber.loginModel.saveLoginConfig();

                owner.subscriber.loginModel.loginAnonymously();
                // The triple starts with 2, followed by the user id and the signature, e.g. (2,
                // 10086, "abc").
                owner.owner.onNext(Pairs.of(2, userId, sign));
                owner.owner.onCompleted();
            } else {
                owner.owner.onError(new PMError(PMError.ERROR_PROTOCOL, "result:" + result.toString()));
            }
        } else {
            // With no exception, result itself was null here, so the message reads "result:null".
            owner.owner.onError(new PMError(PMError.ERROR_PROTOCOL, e != null ? e.getMessage() : "result:" + result));
        }
    }
}
