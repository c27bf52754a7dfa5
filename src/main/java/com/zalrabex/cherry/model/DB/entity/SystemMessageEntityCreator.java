/*
 * Parcelable creator that rebuilds a SystemMessageEntity by passing the Parcel to the entity's
 * protected Parcel constructor, and allocates SystemMessageEntity arrays of the requested size.
 */
package com.zalrabex.cherry.model.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class SystemMessageEntityCreator implements Parcelable.Creator<SystemMessageEntity> {
    @Override
    public SystemMessageEntity createFromParcel(Parcel source) {
        return createEntity(source);
    }

    public SystemMessageEntity createEntity(Parcel source) {
        return new SystemMessageEntity(source);
    }

    @Override
    public SystemMessageEntity[] newArray(int size) {
       return createEntityArray(size);
    }

    /**
     * The returned array's slots all start as null.
     */
    public SystemMessageEntity[] createEntityArray(int size) {
        return  new SystemMessageEntity[size];
    }
}
