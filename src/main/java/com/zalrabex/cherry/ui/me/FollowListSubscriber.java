/*
 * Second step of loading the follow list: it takes the emitted list of followed ids and hands it
 * to FollowFragment.loadUsers.
 */
package com.zalrabex.cherry.ui.me;

import java.util.List;

import rx.Observer;

// 关注列表订阅者
class FollowListSubscriber implements Observer {
    final FollowFragment fragment;

    FollowListSubscriber(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (fragment.isActivityAlive()) {
            // On error, loadUsers still runs, with null ids, before the failure toast, so the list
            // shows whatever loadUsers makes of null.
            fragment.loadUsers(null);
            fragment.showToast("获取关注列表失败");
        }
    }

    @Override
    public void onNext(Object o) {
        List<Long> followIds = (List<Long>)o;
        updateFollowIds(followIds);
    }

    public void updateFollowIds(List<Long> followIds) {
        if (fragment.isActivityAlive()) {
            fragment.loadUsers(followIds);
        }
    }
}
