/*
 * Shared stateless mapper that turns each UserIdsSource into its Long[] of ids, the first step of
 * the batch pipeline in UserListOnSubscribe.
 */
package com.zalrabex.cherry.model.user;

import rx.functions.Func1;

final class GetUserIdsFunc implements Func1 {
    private static final GetUserIdsFunc INSTANCE = new GetUserIdsFunc();

    private GetUserIdsFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        UserIdsSource source = (UserIdsSource) o;
        return source.getUserIds();
    }
}
