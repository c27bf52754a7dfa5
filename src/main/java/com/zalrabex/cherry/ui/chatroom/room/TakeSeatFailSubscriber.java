/*
 * Handles the result of taking a mic seat. A false result shows a try-again-later toast while the
 * activity is alive, while an error shows it without that check. Every event is logged.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import logging.Logger;

import rx.Observer;

class TakeSeatFailSubscriber implements Observer<Boolean>{

	final ChatRoomMicSeatComponent component;

	TakeSeatFailSubscriber(ChatRoomMicSeatComponent component) {
		this.component = component;
	}

	@Override
	public void onNext(Boolean aBoolean) {
		handleResult(aBoolean);
	}

	@Override
	public void onCompleted() {
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "takeSeat#onCompleted");
	}

	@Override
	public void onError(Throwable error) {
		Logger.warn(ChatRoomMicSeatComponent.LOG_TAG, "takeSeat return fail, error:" + error.getMessage());
		component.showToast("上麦出现异常,请稍后再试!");
	}

	public void handleResult(Boolean aBoolean) {
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "takeSeat#onNext# return fail, aBoolean:" + aBoolean);
		if (component.isActivityAlive()) {
			// A true result is only logged.
			if (!aBoolean) {
				component.showToast("上麦出现异常,请稍后再试!");
			}
		}
	}
}
