/*
 * Receives each uid of an outgoing profile request, logs it at debug level and checks that it is
 * nonzero.
 */
package com.zalrabex.cherry.model.user;

import com.zalrabex.framework.utils.Preconditions;

import consumer.SuccessCallback;
import logging.Logger;

class UserInfoRequestLogger implements SuccessCallback<Long> {
    final UserModel model;

    UserInfoRequestLogger(UserModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(Long uid) {
        Logger.debug(UserModel.TAG,"requestUserInfo:"+
                "userid:"+uid);
        Preconditions.check(uid!=0);
    }
}
