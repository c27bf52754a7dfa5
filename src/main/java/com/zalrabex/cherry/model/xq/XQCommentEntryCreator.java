/*
 * Lets Android rebuild XQCommentEntry objects from a Parcel through the class's protected Parcel
 * constructor, and size new arrays; XQCommentEntry.CREATOR holds an instance.
 */
package com.zalrabex.cherry.model.xq;

import android.os.Parcel;
import android.os.Parcelable;

final class XQCommentEntryCreator implements Parcelable.Creator<XQCommentEntry> {
    @Override
    public XQCommentEntry createFromParcel(Parcel source) {
        return new XQCommentEntry(source);
    }

    @Override
    public XQCommentEntry[] newArray(int size) {
        return new XQCommentEntry[size];
    }
}
