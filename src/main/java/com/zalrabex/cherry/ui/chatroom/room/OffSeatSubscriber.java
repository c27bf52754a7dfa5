/*
 * Handles the result of leaving a mic seat. A false result or an error shows a try-again-later
 * toast, but only while the activity is alive. Every event is logged.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import logging.Logger;

import rx.Observer;

class OffSeatSubscriber implements Observer<Boolean>{

	final ChatRoomMicSeatComponent component;

	OffSeatSubscriber(ChatRoomMicSeatComponent component) {
		this.component = component;
	}

	@Override
	public void onNext(Boolean aBoolean) {
		handleResult(aBoolean);
	}

	@Override
	public void onCompleted() {
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "offSeat#onCompleted");
	}

	@Override
	public void onError(Throwable error) {
		Logger.warn(ChatRoomMicSeatComponent.LOG_TAG, "offSeat#onError# return fail, error:" + error.getMessage());
		if (component.isActivityAlive()) {
			component.showToast("下麦出现异常,请稍后再试!");
		}
	}

	public void handleResult(Boolean aBoolean) {
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "offSeat#onNext#aBoolean:" + aBoolean);
		if (component.isActivityAlive()) {
			// A true result needs no UI here and is only logged.
			if (!aBoolean) {
				component.showToast("下麦出现异常,请稍后再试!");
			}
		}
	}
}
