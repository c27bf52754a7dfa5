/*
 * Per-batch step of UserListOnSubscribe: each buffered, flattened list of ids that reaches call is
 * handed to fetchUsersFromIds, together with the captured source list and flags.
 */
package com.zalrabex.cherry.model.user;

import java.util.List;

import rx.functions.Action1;
import rx.Subscriber;

final class UserListCallAction implements Action1 {
    private final Subscriber subscriber;
    private final List ids;
    private final boolean showReported;
    private final UserListOnSubscribe owner;
    private final boolean fromCache;

    private UserListCallAction(UserListOnSubscribe owner, boolean fromCache, boolean showReported, Subscriber subscriber, List ids) {
        this.owner = owner;
        this.fromCache = fromCache;
        this.showReported = showReported;
        this.subscriber = subscriber;
        this.ids = ids;
    }

    public static Action1 create(UserListOnSubscribe owner, boolean fromCache, boolean showReported, Subscriber subscriber, List ids) {
        return new UserListCallAction(owner, fromCache, showReported, subscriber, ids);
    }

    @Override
    public void call(Object o) {
        List list = (List) o;
        // The source list ids fills the parameter named list and the batch fills the one named
        // userIds, which is the order fetchUsersFromIds needs.
        owner.fetchUsersFromIds(fromCache, showReported, subscriber, ids, list);
    }
}
