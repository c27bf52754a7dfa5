package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;

import rx.functions.Func1;

class SeatIndexFunc implements Func1<CRRoomSnapshot.Seat, Void> {

	final ChatRoomMicSeatComponent component;

	SeatIndexFunc(ChatRoomMicSeatComponent component) {
		this.component = component;
	}

	@Override
	public Void call(CRRoomSnapshot.Seat seat) {
		return applySeat(seat);
	}

	/**
	 * The slot held under the seat's number picks the view. A seat not found (-1) or at seatCount
	 * or beyond is skipped. Always returns null.
	 */
	public Void applySeat(CRRoomSnapshot.Seat seat) {
		// get the index of the slot kept for the seat's number.
		int ind = component.seats.indexOfKey(seat.getNum());
		// check is in available scope.
		if (ind >= 0 && ind < ChatRoomMicSeatComponent.seatCount) {
			component.updateMicSeatView(ind, seat);
		}
		return null;
	}
}
