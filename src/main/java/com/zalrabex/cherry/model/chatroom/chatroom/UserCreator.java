/*
 * Parcelable creator for User: the untyped interface methods delegate to typed helpers that
 * rebuild a User from a Parcel or allocate a User array of the given size with null slots.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot.User;

final class UserCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createUser(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserArray(size);
    }

    public User createUser(Parcel parcel) {
        return new User(parcel);
    }

    public User[] newUserArray(int size) {
        return new User[size];
    }
}
