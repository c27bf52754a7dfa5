/*
 * Defines the account operations other modules call: current uid, token and signature, login
 * state, local and anonymous login, platform login, config saving and logout. LoginModel
 * implements it.
 */
package com.zalrabex.cherry.model.account;

import cn.sharesdk.framework.Platform;

import app.model.ModelApi;
import util.Pairs;

import rx.Observable;

public interface LoginProvider extends ModelApi {

    /**
     * Emits Triple values as the platform authorization proceeds.
     */
    Observable<Pairs.Triple<Integer, Long, String>> loginByPlatform(Platform platform);

    boolean isCurrentUser(long userId);

    boolean isConfigValid();

    /**
     * @return current user uid if it exists, otherwise returns zero
     */
    long getUid();

    String getToken();

    String getSignature();

    void loadLocalLogin();

    boolean isLoggedIn();

    LoginModel.LoginState getLoginState();

    AccountInfo getAccountInfo();

    void requestMyAccount();

    void loginAnonymously();

    void saveLoginConfig();

    void reLogin();

    Observable<Boolean> logout();
}
