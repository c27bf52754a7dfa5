/*
 * Toggles whether the user follows the user shown in BrowserUserInfoFragment. Given the current
 * follow state, it asks UserService to set the opposite and passes the old state to
 * FollowResultSubscriber, which reports the outcome.
 */
package com.zalrabex.cherry.ui.me;

import com.zalrabex.cherry.model.user.UserService;

import service.ServiceLocator;

import rx.Observer;

// 关注切换订阅者
class FollowToggleSubscriber implements Observer {
    final BrowserUserInfoFragment fragment;

    FollowToggleSubscriber(BrowserUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (fragment.isActivityAlive()) {
            fragment.showToast("关注失败");
        }
    }

    @Override
    public void onNext(Object o) {
        // The emitted value must be a non-null Boolean, because toggleFollow unboxes it in
        // !followed.
        Boolean followed = (Boolean)o;
        toggleFollow(followed);
    }

    public void toggleFollow(Boolean followed) {
        if (fragment.isActivityAlive()) {
            UserService userService = ServiceLocator.getService(UserService.class);
            // Adding the subscription to the fragment's compositeSubscription ties the request to
            // whatever lifetime the fragment gives that container.
            fragment.compositeSubscription.add(userService.setFollowing(!followed, fragment.userId).subscribe(new FollowResultSubscriber(this, followed)));
        }
    }
}
