/*
 * Picks the user to kick from a lookup that pairs an id source with user infos, then asks the
 * component to confirm the kick. An error, a null pair or an empty info list shows a failure toast
 * instead.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.user.UserIdsSource;
import com.zalrabex.cherry.model.user.UserInfo;

import collection.CollectionUtils;

import util.Pairs;

import java.util.ArrayList;

import rx.Observer;

class KickUserSubscriber implements Observer<Pairs.Pair<UserIdsSource,ArrayList<UserInfo>>>{

	final ChatRoomMicSeatComponent component;

	KickUserSubscriber(ChatRoomMicSeatComponent component) {
		this.component = component;
	}

	@Override
	public void onNext(Pairs.Pair<UserIdsSource, ArrayList<UserInfo>> data) {
		handleKickResult(data);
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		component.showToast("踢人失败");
	}

	public void handleKickResult(Pairs.Pair<UserIdsSource, ArrayList<UserInfo>> data) {
		if (data != null && !CollectionUtils.isEmpty(data.second)){
			// Only the first user is used; any further entries are ignored.
			UserInfo userInfo = data.second.get(0);
			component.confirmKickUser(userInfo);
		}else{
			component.showToast("踢人失败");
		}
	}
}
