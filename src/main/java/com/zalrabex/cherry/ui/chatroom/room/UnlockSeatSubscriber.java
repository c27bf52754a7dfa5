/*
 * Handles the result of unlocking a seat, reaching the UI through the SeatMenuActionListener's
 * component. While the activity is alive, a false result or an error shows the same unlock-failure
 * toast. Every event is logged.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import logging.Logger;

import rx.Observer;

class UnlockSeatSubscriber implements Observer<Boolean> {

	final SeatMenuActionListener owner;

	UnlockSeatSubscriber(SeatMenuActionListener owner) {
		this.owner = owner;
	}

	@Override
	public void onNext(Boolean aBoolean) {
		handleResult(aBoolean);
	}

	@Override
	public void onCompleted() {
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "lockSeat#onCompleted");
	}

	@Override
	public void onError(Throwable error) {
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "lockSeat#onError#error:" + error.getMessage());
		if (owner.component.isActivityAlive()) {
			owner.component.showToast("解封座位失败");
		}
	}

	public void handleResult(Boolean aBoolean) {
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "lockSeat#onNext");

		if (owner.component.isActivityAlive()) {
			// A true result shows nothing here.
			if (!aBoolean) {
				owner.component.showToast("解封座位失败");
			}
		}
	}
}
