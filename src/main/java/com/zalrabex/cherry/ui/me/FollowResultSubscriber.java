/*
 * Handles the server result of a follow or unfollow started by FollowToggleSubscriber, updating
 * the follow icon and showing a success or failure toast on the parent's fragment.
 */
package com.zalrabex.cherry.ui.me;

import util.Pairs;

import rx.Observer;

// 关注结果订阅者
class FollowResultSubscriber implements Observer {
    final FollowToggleSubscriber parent;
    /**
     * The follow state before the toggle; true means the request was an unfollow, which picks the
     * unfollow wording in both toasts.
     */
    final Boolean followed;

    FollowResultSubscriber(FollowToggleSubscriber parent, Boolean followed) {
        this.parent = parent;
        this.followed = followed;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (parent.fragment.isActivityAlive()) {
            parent.fragment.showToast(followed ? "取消关注失败" : "关注失败");
        }
    }

    @Override
    public void onNext(Object o) {
        Pairs.Pair<Boolean, Boolean> data = (Pairs.Pair<Boolean, Boolean>)o;
        handleFollowResult(data);
    }

    public void handleFollowResult(Pairs.Pair<Boolean, Boolean> data) {
        if (parent.fragment.isActivityAlive()) {
            // The icon is set to the opposite of the old state; for example, followed true gives
            // setFollowIcon(false).
            parent.fragment.setFollowIcon(!followed);
            parent.fragment.showToast(followed? "取消关注成功" : "关注成功");
        }
    }
}
