/*
 * Parcelable creator that rebuilds an IDSectionsEntity by passing the Parcel to the entity's
 * Parcel constructor, and allocates IDSectionsEntity arrays of the requested size for array reads.
 */
package com.zalrabex.cherry.model.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class IDSectionsEntityCreator implements Parcelable.Creator<IDSectionsEntity> {
    @Override
    public IDSectionsEntity createFromParcel(Parcel source) {
        return createEntity(source);
    }

    public IDSectionsEntity createEntity(Parcel source) {
        return new IDSectionsEntity(source);
    }

    @Override
    public IDSectionsEntity[] newArray(int size) {
       return createEntityArray(size);
    }

    /**
     * The returned array's slots all start as null.
     */
    public IDSectionsEntity[] createEntityArray(int size) {
        return  new IDSectionsEntity[size];
    }
}
