package com.zalrabex.cherry.ui;

import functions.ObjectFunction;

import java.util.List;

/**
 * Stateless singleton that casts its input to List for flattenUserIds, which expects Long[]
 * elements.
 */
final class UserListFlattener implements ObjectFunction {
    private static final UserListFlattener INSTANCE = new UserListFlattener();

    private UserListFlattener() {
    }

    public static ObjectFunction instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return BaseUserListPresenter.flattenUserIds((List) value);
    }
}
