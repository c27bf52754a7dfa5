package com.zalrabex.cherry.ui;

import com.zalrabex.cherry.model.user.UserIdsSource;

import functions.ObjectFunction;

/**
 * Stateless singleton mapping a UserIdsSource to its id array. Any other input throws
 * ClassCastException.
 */
final class UserIdsMapper implements ObjectFunction {
    private static final UserIdsMapper INSTANCE = new UserIdsMapper();

    private UserIdsMapper() {
    }

    public static ObjectFunction instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return BaseUserListPresenter.userIdsOf((UserIdsSource) value);
    }
}
