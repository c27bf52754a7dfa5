/*
 * Second step of a follow toggle. It reports the follow or unfollow request as a toast, picking
 * success or failure text from the flag captured at creation.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import util.Pairs;

import rx.Observer;

class FollowResultSubscriber implements Observer<Pairs.Pair<Boolean,Boolean>> {

	final FollowUserSubscriber parent;
	/**
	 * True means the user was followed before, so the request was an unfollow and the
	 * cancel-follow messages are used.
	 */
	final Boolean follow;

	FollowResultSubscriber(FollowUserSubscriber parent, Boolean follow) {
		this.parent = parent;
		this.follow = follow;
	}

	@Override
	public void onNext(Pairs.Pair<Boolean, Boolean> result) {
		handleFollowResult(result);
	}

	@Override
	public void onCompleted() {

	}

	@Override
	public void onError(Throwable e) {
		if (parent.component.isActivityAlive()) {
			parent.component.showToast(follow? "取消关注失败" : "关注失败");
		}
	}

	public void handleFollowResult(Pairs.Pair<Boolean, Boolean> result) {
		if (parent.component.isActivityAlive()) {
			// The pair's contents are not read; any emitted value counts as success.
			parent.component.showToast(follow? "取消关注成功" : "关注成功");
		}
	}
}
