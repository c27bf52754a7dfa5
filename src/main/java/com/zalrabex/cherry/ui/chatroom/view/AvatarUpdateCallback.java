/*
 * Result callback that, when user info arrives, pushes a sized avatar URL into the chat room
 * window; failures leave the current avatar unchanged.
 */
package com.zalrabex.cherry.ui.chatroom.view;

import app.callback.ResultCallback;
import com.zalrabex.cherry.model.user.UserInfo;

class AvatarUpdateCallback implements ResultCallback<UserInfo> {
    final ChatroomWindow window;

    AvatarUpdateCallback(ChatroomWindow window) {
        this.window = window;
    }

    @Override
    public void onSuccess(UserInfo result) {

        window.updateAvatar(result.getFitAvater(7));
    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
