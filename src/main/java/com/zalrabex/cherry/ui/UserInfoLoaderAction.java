/*
 * Final subscriber of the user-info loading pipeline, bound to one presenter. Each flattened list
 * of user ids it receives is handed to that presenter's fetchUserInfos, one call per batch.
 */
package com.zalrabex.cherry.ui;

import rx.functions.Action1;

import java.util.List;

final class UserInfoLoaderAction implements Action1 {
    private final BaseUserListPresenter presenter;

    private UserInfoLoaderAction(BaseUserListPresenter presenter) {
        this.presenter = presenter;
    }

    private static Action1 forPresenter(BaseUserListPresenter presenter) {
        return new UserInfoLoaderAction(presenter);
    }

    public static Action1 of(BaseUserListPresenter presenter) {
        return new UserInfoLoaderAction(presenter);
    }

    @Override
    public void call(Object value) {
        presenter.fetchUserInfos((List) value);
    }
}
