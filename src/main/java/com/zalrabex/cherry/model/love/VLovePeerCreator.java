/*
 * Rebuilds VLovePeer objects from a Parcel and makes typed VLovePeer arrays. The raw
 * Parcelable.Creator overrides delegate to the typed methods, which call VLovePeer's protected
 * Parcel constructor.
 */
package com.zalrabex.cherry.model.love;

import android.os.Parcel;
import android.os.Parcelable;

final class VLovePeerCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createPeer(source);
    }


    @Override
    public Object[] newArray(int size) {
        return newPeerArray(size);
    }

    public VLovePeer createPeer(Parcel source) {
        return new VLovePeer(source);
    }


    public VLovePeer[] newPeerArray(int size) {
        return new VLovePeer[size];
    }
}
