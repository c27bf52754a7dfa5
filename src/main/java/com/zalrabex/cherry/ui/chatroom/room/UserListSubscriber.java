/*
 * Receives seats paired with their users' infos and passes the seat list to the component's
 * updateSeats while the activity is alive. The info list is not read, and errors and completion
 * are ignored.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.model.user.UserIdsSource;
import com.zalrabex.cherry.model.user.UserInfo;

import util.Pairs;

import java.util.List;

import rx.Observer;

class UserListSubscriber implements Observer<Pairs.Pair<List<? extends UserIdsSource>, List<UserInfo>>> {

	final ChatRoomMicSeatComponent component;

	UserListSubscriber(ChatRoomMicSeatComponent component) {
		this.component = component;
	}

	@Override
	public void onNext(Pairs.Pair<List<? extends UserIdsSource>, List<UserInfo>> pair) {
		handleUserListResult(pair);
	}

	@Override
	public void onCompleted() {

	}

	@Override
	public void onError(Throwable e) {

	}

	public void handleUserListResult(final Pairs.Pair<List<? extends UserIdsSource>, List<UserInfo>> pair) {
		if (component.isActivityAlive() && pair != null) {
			// The cast is unchecked, so the emitter must supply seats as the id sources; otherwise
			// a ClassCastException appears only when elements are read.
			component.updateSeats((List<CRRoomSnapshot.Seat>) pair.first);
		}
	}
}
