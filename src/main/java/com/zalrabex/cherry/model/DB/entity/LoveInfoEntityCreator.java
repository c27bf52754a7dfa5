/*
 * Parcelable creator for LoveInfoEntity: createFromParcel hands the Parcel to the entity's Parcel
 * constructor, and newArray allocates an array of the requested size.
 */
package com.zalrabex.cherry.model.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class LoveInfoEntityCreator implements Parcelable.Creator<LoveInfoEntity> {
    @Override
    public LoveInfoEntity createFromParcel(Parcel source) {
        return createEntity(source);
    }

    public LoveInfoEntity createEntity(Parcel source) {
        return new LoveInfoEntity(source);
    }

    @Override
    public LoveInfoEntity[] newArray(int size) {
       return createEntityArray(size);
    }

    /**
     * The returned array's slots all start as null.
     */
    public LoveInfoEntity[] createEntityArray(int size) {
        return  new LoveInfoEntity[size];
    }
}
