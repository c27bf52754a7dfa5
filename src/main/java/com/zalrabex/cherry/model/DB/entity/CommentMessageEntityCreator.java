/*
 * Parcelable creator that rebuilds a CommentMessageEntity by passing the Parcel to the entity's
 * Parcel constructor, and allocates CommentMessageEntity arrays of the requested size for array
 * reads.
 */
package com.zalrabex.cherry.model.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentMessageEntityCreator implements Parcelable.Creator<CommentMessageEntity> {
    @Override
    public CommentMessageEntity createFromParcel(Parcel source) {
        return createEntity(source);
    }

    public CommentMessageEntity createEntity(Parcel source) {
        return new CommentMessageEntity(source);
    }

    @Override
    public CommentMessageEntity[] newArray(int size) {
       return createEntityArray(size);
    }

    /**
     * The returned array's slots all start as null.
     */
    public CommentMessageEntity[] createEntityArray(int size) {
        return  new CommentMessageEntity[size];
    }
}
