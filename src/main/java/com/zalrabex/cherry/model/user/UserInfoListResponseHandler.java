/*
 * Completes a batch profile lookup. It parses the server reply through the model, which also
 * caches it, appends the parsed users to the list of users already found in cache, and hands the
 * combined list to the result callback.
 */
package com.zalrabex.cherry.model.user;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.framework.utils.StringUtils;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import java.util.List;

class UserInfoListResponseHandler extends RequestCallback {
    final UserModel model;
    final List list;
    final ResultCallback resultCallback;

    UserInfoListResponseHandler(UserModel model, ResultCallback callback,
                                 List list, ResultCallback resultCallback) {
        super(callback);
        this.model = model;
        this.list = list;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        List<UserInfo> userInfoList=model.parseUserInfoResponse(input);
        if(!StringUtils.isEmpty(userInfoList)){
            list.addAll(userInfoList);
        }
        // A failed parse yields null, so the callback still gets a success with only the cached
        // users, possibly an empty list.
        if(resultCallback!=null){
            resultCallback.onSuccess(list);
        }
    }
}
