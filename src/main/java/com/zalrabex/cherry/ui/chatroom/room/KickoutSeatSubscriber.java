/*
 * Observes the result of removing someone from a seat and only logs it. Success, failure,
 * completion and errors all go to the log; nothing is shown to the user.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import logging.Logger;

import rx.Observer;

class KickoutSeatSubscriber implements Observer<Boolean>{

	final SeatMenuActionListener owner;

	KickoutSeatSubscriber(SeatMenuActionListener owner) {
		this.owner = owner;
	}

	@Override
	public void onNext(Boolean aBoolean) {
		handleResult(aBoolean);
	}

	@Override
	public void onCompleted() {
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "kickoutSeat#onCompleted");
	}

	@Override
	public void onError(Throwable error) {
		// If the error has no message, concatenation logs the word null.
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "kickoutSeat#onError#error:" + error.getMessage());
	}

	public void handleResult(Boolean aBoolean) {
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "kickoutSeat#onNext#aBoolean:" + aBoolean);
	}
}
