/*
 * Adapts a list-of-users callback to a single-user callback, forwarding the first entry, or the
 * failure, to the wrapped callback when one was given.
 */
package com.zalrabex.cherry.model.user;

import com.zalrabex.framework.utils.StringUtils;

import app.callback.ResultCallback;

import java.util.List;

class SingleUserCallback implements ResultCallback<List<UserInfo>>{
    final UserModel model;
    final ResultCallback callback;

    SingleUserCallback(UserModel model, ResultCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<UserInfo> userInfoList) {
        UserInfo userInfo=null;
        // A null or empty list is passed on as a success with null rather than as a failure;
        // entries beyond the first are dropped.
        if(!StringUtils.isEmpty(userInfoList)){
            userInfo=userInfoList.get(0);
        }
        if(callback!=null){
            callback.onSuccess(userInfo);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        if(callback!=null){
            callback.onFailure(errorCode,errorInfo);
        }
    }
}
