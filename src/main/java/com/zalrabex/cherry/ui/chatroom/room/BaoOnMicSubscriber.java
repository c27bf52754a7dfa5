/*
 * Reports the Boolean outcome of placing another user onto a mic seat. Only a false result shows a
 * failure toast; a true result, completion and errors are just logged.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import logging.Logger;

import rx.Observer;

class BaoOnMicSubscriber implements Observer<Boolean>{

	final ChatRoomMicSeatComponent component;

	BaoOnMicSubscriber(ChatRoomMicSeatComponent component){
		this.component = component;
	}

	@Override
	public void onNext(Boolean aBoolean) {
		handleResult(aBoolean);
	}

	@Override
	public void onCompleted() {
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "handleBaoOnMic#onCompleted");
	}

	@Override
	public void onError(Throwable error) {
		Logger.warn(ChatRoomMicSeatComponent.LOG_TAG, "handleBaoOnMic#onError#error:" + error.getMessage());
	}

	public void handleResult(Boolean aBoolean) {
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "handleBaoOnMic#onNext#aBoolean:" + aBoolean);
		// The toast is skipped once the activity is gone, so a late result does nothing visible.
		if (component.isActivityAlive()) {
			if (!aBoolean) {
				component.showToast("抱用户上麦失败");
			}
		}
	}
}
