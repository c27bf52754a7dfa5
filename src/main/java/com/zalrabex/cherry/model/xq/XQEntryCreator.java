/*
 * Gives Android the factory that turns a Parcel back into an XQEntry or makes an XQEntry array of
 * a given size; XQEntry.CREATOR holds an instance.
 */
package com.zalrabex.cherry.model.xq;

import android.os.Parcel;
import android.os.Parcelable;

final class XQEntryCreator implements Parcelable.Creator<XQEntry> {
    @Override
    public XQEntry createFromParcel(Parcel source) {
        return new XQEntry(source);
    }

    @Override
    public XQEntry[] newArray(int size) {
        return new XQEntry[size];
    }
}
