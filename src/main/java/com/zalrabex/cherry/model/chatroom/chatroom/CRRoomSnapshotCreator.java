/*
 * Parcelable creator that rebuilds CRRoomSnapshot objects from a Parcel and allocates snapshot
 * arrays; the untyped interface methods delegate to the typed helpers.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

final class CRRoomSnapshotCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createSnapshot(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newSnapshotArray(size);
    }

    public CRRoomSnapshot createSnapshot(Parcel parcel) {
        return new CRRoomSnapshot(parcel);
    }

    /**
     * Every slot of the new array starts out null.
     */
    public CRRoomSnapshot[] newSnapshotArray(int size) {
        return new CRRoomSnapshot[size];
    }
}
