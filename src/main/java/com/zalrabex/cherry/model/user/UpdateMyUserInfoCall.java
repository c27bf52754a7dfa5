/*
 * Sends the logged-in user's profile edit when subscribed. The values captured at construction are
 * copied into one update request together with the login uid and token, and the reply goes to
 * UpdateMyUserInfoResponseHandler, which emits to the same subscriber. Each subscription sends a
 * new request with the same values.
 */
package com.zalrabex.cherry.model.user;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.protobuf.Protocol;

import service.ServiceLocator;
import rx.Observable;
import rx.Subscriber;

class UpdateMyUserInfoCall implements Observable.OnSubscribe<Boolean> {

    final UserModel model;
    final String nickName;
    final String avatar;
    final String sign;
    final String birthday;
    final String interest;
    final String album;
    final int job;

    UpdateMyUserInfoCall(UserModel model, String nickName, String avatar,
                         String sign, String birthday, String interest, String album, int job) {
        this.model = model;
        this.nickName = nickName;
        this.avatar = avatar;
        this.sign = sign;
        this.birthday = birthday;
        this.interest = interest;
        this.album = album;
        this.job = job;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        requestUpdate(subscriber);
    }

    public void requestUpdate(Subscriber<? super Boolean> subscriber){
        // Generated protobuf setters reject null strings with a NullPointerException, so every
        // string field must be non-null before subscribing; an empty string is sent as is.
        Protocol.MyAccountUpdateRequest request=Protocol.MyAccountUpdateRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setNickName(nickName)
                .setAvatar(avatar)
                .setSign(sign)
                .setBirthday(birthday)
                .setInterest(interest)
                .setAlbum(album)
                .setJob(job)
                .build();
        // The subscriber serves as both the RequestCallback base subscriber and the handler's
        // emission target.
        model.sendRequest(98, request, new UpdateMyUserInfoResponseHandler(this,subscriber,subscriber));

    }
}
