package com.zalrabex.cherry.model.user;

import functions.Mapper;

/**
 * Stateless, so one shared instance is used. The returned array may be null.
 */
final class GetUserIdsFunc implements Mapper {
    private static final GetUserIdsFunc INSTANCE = new GetUserIdsFunc();

    private GetUserIdsFunc() {
    }

    public static Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        UserIdsSource source = (UserIdsSource) o;
        return source.getUserIds();
    }
}
