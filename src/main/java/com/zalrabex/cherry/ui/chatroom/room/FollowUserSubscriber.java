/*
 * First step of a follow toggle. It receives whether userId is currently followed and requests the
 * opposite state. That result goes to a FollowResultSubscriber, observed on the main thread.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.user.UserService;

import scheduler.SchedulerProvider;
import service.ServiceLocator;

import rx.Observer;

class FollowUserSubscriber implements Observer<Boolean> {

	final ChatRoomMicSeatComponent component;
	final long userId;

	FollowUserSubscriber(ChatRoomMicSeatComponent component, long userId) {
		this.component = component;
		this.userId = userId;
	}

	@Override
	public void onNext(Boolean follow) {
		handleResult(follow);
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		if (component.isActivityAlive()) {
			component.showToast("操作失败");
		}
	}

	public void handleResult(Boolean follow) {
		if (component.isActivityAlive()) {
			// Nothing is requested if the activity has already gone.
			final UserService serv = ServiceLocator.get(UserService.class);
			// Adding the subscription to the component's shared CompositeSubscription ties it to
			// the component's other requests, so clearing that composite cancels it too.
			component.compositeSubscription.add(
				serv.setFollowing(!follow, userId)
				.observeOn(SchedulerProvider.mainThread())
				.subscribe(new FollowResultSubscriber(this, follow))
			);
		}
	}
}
