/*
 * Parcelable creator that rebuilds a MeTabGridItem through its Parcel constructor and allocates
 * MeTabGridItem arrays of the requested size.
 */
package com.zalrabex.cherry.ui.me;

import android.os.Parcel;
import android.os.Parcelable;

final class MeTabGridItemCreator implements Parcelable.Creator<MeTabGridItem> {

    @Override
    public MeTabGridItem createFromParcel(Parcel in) {
        return new MeTabGridItem(in);
    }

    @Override
    public MeTabGridItem[] newArray(int size) {
        return new MeTabGridItem[size];
    }
}
