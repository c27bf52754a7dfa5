/*
 * Lets Android rebuild WrapFragmentActivity.WrapFragmentProxy objects from a Parcel.
 * createFromParcel passes the parcel to the proxy's Parcel constructor, and newArray returns a
 * typed proxy array of the requested size for unparcelling arrays.
 */
package com.zalrabex.cherry.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class WrapFragmentProxyCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createProxy(parcel);
    }

    public WrapFragmentActivity.WrapFragmentProxy createProxy(Parcel parcel) {
        return new WrapFragmentActivity.WrapFragmentProxy(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newProxyArray(size);
    }

    public WrapFragmentActivity.WrapFragmentProxy[] newProxyArray(int size) {
        return new WrapFragmentActivity.WrapFragmentProxy[size];
    }
}
