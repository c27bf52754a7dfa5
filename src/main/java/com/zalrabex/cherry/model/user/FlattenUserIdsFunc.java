/*
 * Shared stateless mapper that merges one buffered batch of per-source id arrays into a single
 * list of ids, keeping their order.
 */
package com.zalrabex.cherry.model.user;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

final class FlattenUserIdsFunc implements Func1 {
    private static final FlattenUserIdsFunc INSTANCE = new FlattenUserIdsFunc();

    private FlattenUserIdsFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        List<Long> newList = new ArrayList<>();
        List<Long[]> lists = (List<Long[]>) o;
        for (Long[] uids : lists) {
            // Null or empty arrays contribute nothing; for example [1,2], null, [3] flatten to
            // [1,2,3].
            if (uids != null && uids.length > 0) {
                for (Long uid : uids) {
                    newList.add(uid);
                }
            }
        }
        return newList;
    }
}
