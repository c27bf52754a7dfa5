/*
 * Observes a take-seat result started from the seat menu and only logs it. No result, completion
 * or error reaches the user, and the owner reference is kept without being read.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import logging.Logger;

import rx.Observer;

class TakeSeatLogSubscriber implements Observer<Boolean> {

	final SeatMenuActionListener owner;

	TakeSeatLogSubscriber(SeatMenuActionListener owner) {
		this.owner = owner;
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
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "takeSeat#onError#error:" + error.getMessage());
	}

	public void handleResult(Boolean aBoolean) {
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "takeSeat#onNext#aBoolean:" + aBoolean);
	}
}
