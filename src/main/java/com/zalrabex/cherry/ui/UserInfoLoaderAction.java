package com.zalrabex.cherry.ui;

import functions.ObjectAction;

import java.util.List;

/**
 * Keeps the presenter reachable while its subscription lives. Each emitted id list goes to
 * fetchUserInfos.
 */
final class UserInfoLoaderAction implements ObjectAction {
    private final BaseUserListPresenter presenter;

    private UserInfoLoaderAction(BaseUserListPresenter presenter) {
        this.presenter = presenter;
    }

    private static ObjectAction forPresenter(BaseUserListPresenter presenter) {
        return new UserInfoLoaderAction(presenter);
    }

    public static ObjectAction of(BaseUserListPresenter presenter) {
        return new UserInfoLoaderAction(presenter);
    }

    @Override
    public void call(Object value) {
        presenter.fetchUserInfos((List) value);
    }
}
