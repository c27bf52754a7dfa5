/*
 * Turns the component's seat collection into an Observable. On subscription it synchronously emits
 * each stored seat in index order on the subscribing thread, then completes.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;

import rx.Observable;
import rx.Subscriber;

class SeatsOnSubscribe implements Observable.OnSubscribe<CRRoomSnapshot.Seat> {

	final ChatRoomMicSeatComponent component;

	SeatsOnSubscribe(ChatRoomMicSeatComponent component) {
		this.component = component;
	}

	@Override
	public void call(Subscriber<? super CRRoomSnapshot.Seat> subscriber) {
		emitSeats(subscriber);
	}

	public void emitSeats(Subscriber<? super CRRoomSnapshot.Seat> subscriber) {
		// The size is read once before the loop.
		int size = component.seats.size();
		for (int i = 0; i < size; i++) {
			int key = component.seats.keyAt(i);
			// get the object by the key.
			CRRoomSnapshot.Seat seat = component.seats.get(key);
			subscriber.onNext(seat);
		}
		// Completion is sent even when there are no seats, so an empty collection gives an empty,
		// completed stream.
		subscriber.onCompleted();
	}
}
