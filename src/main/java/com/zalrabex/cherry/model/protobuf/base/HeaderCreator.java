/*
 * Rebuilds Header objects from a Parcel through Header's protected Parcel constructor, and
 * allocates Header arrays, for Android's Parcelable machinery.
 */
package com.zalrabex.cherry.model.protobuf.base;

import android.os.Parcel;
import android.os.Parcelable;

final class HeaderCreator implements Parcelable.Creator<Header> {
	@Override
	public Header createFromParcel(Parcel source) {
		return new Header(source);
	}
	
	@Override
	public Header[] newArray(int size) {
		return new Header[size];
	}
	
}
