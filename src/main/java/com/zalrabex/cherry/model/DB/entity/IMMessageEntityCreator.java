/*
 * Parcelable creator that rebuilds an IMMessageEntity by passing the Parcel to the entity's
 * protected Parcel constructor, and allocates IMMessageEntity arrays of the requested size.
 */
package com.zalrabex.cherry.model.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class IMMessageEntityCreator implements Parcelable.Creator<IMMessageEntity> {
    @Override
    public IMMessageEntity createFromParcel(Parcel source) {
        return createEntity(source);
    }

    public IMMessageEntity createEntity(Parcel source) {
        return new IMMessageEntity(source);
    }

    @Override
    public IMMessageEntity[] newArray(int size) {
       return createEntityArray(size);
    }

    /**
     * The returned array's slots all start as null.
     */
    public IMMessageEntity[] createEntityArray(int size) {
        return  new IMMessageEntity[size];
    }
}
