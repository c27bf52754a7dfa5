package com.zalrabex.cherry.ui;

import app.callback.ResultCallback;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.framework.utils.MainThreadHandler;

import java.util.List;

/**
 * Puts the fetched user infos into the presenter's cache and redraws its rows on the main thread.
 * A failure leaves the rows as they are.
 */
class UserInfoCallback implements ResultCallback<List<UserInfo>> {
    final BaseUserListPresenter presenter;

    UserInfoCallback(BaseUserListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(final List<UserInfo> result) {
        new MainThreadHandler().post(() -> {
            if (presenter.disposed || result == null) {
                return;
            }
            for (UserInfo info : result) {
                presenter.userInfoCache.put(info.getUid(), info);
            }
            presenter.notifyDataSetChanged();
        });
    }

    @Override
    public void onFailure(int errorCode, String message) {
    }
}
