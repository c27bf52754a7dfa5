/*
 * First step of the user-info loading pipeline. A single stateless instance maps each
 * UserIdsSource to its array of user ids via BaseUserListPresenter.userIdsOf.
 */
package com.zalrabex.cherry.ui;

import com.zalrabex.cherry.model.user.UserIdsSource;

import rx.functions.Func1;

final class UserIdsMapper implements Func1 {
    private static final UserIdsMapper INSTANCE = new UserIdsMapper();

    private UserIdsMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return BaseUserListPresenter.userIdsOf((UserIdsSource) value);
    }
}
