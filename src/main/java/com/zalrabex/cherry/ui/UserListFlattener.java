/*
 * Middle step of the user-info pipeline. A single shared instance turns each buffered list of Long
 * arrays into one id list via flattenUserIds.
 */
package com.zalrabex.cherry.ui;

import rx.functions.Func1;

import java.util.List;

final class UserListFlattener implements Func1 {
    private static final UserListFlattener INSTANCE = new UserListFlattener();

    private UserListFlattener() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return BaseUserListPresenter.flattenUserIds((List) value);
    }
}
