/*
 * Parcelable creator for Seat: the untyped interface methods delegate to typed helpers that
 * rebuild a Seat from a Parcel or allocate a Seat array of the given size with null slots.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot.Seat;

final class SeatCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createSeat(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newSeatArray(size);
    }

    public Seat createSeat(Parcel parcel) {
        return new Seat(parcel);
    }

    public Seat[] newSeatArray(int size) {
        return new Seat[size];
    }
}
