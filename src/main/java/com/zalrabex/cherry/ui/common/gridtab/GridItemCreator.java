/*
 * Parcelable creator: rebuilds each GridItem through its Parcel constructor and allocates arrays
 * of the requested size.
 */
package com.zalrabex.cherry.ui.common.gridtab;

import android.os.Parcel;
import android.os.Parcelable;

final class GridItemCreator implements Parcelable.Creator<GridItem> {
	@Override
	public GridItem createFromParcel(Parcel source) {
		return new GridItem(source);
	}

	@Override
	public GridItem[] newArray(int size) {
		return new GridItem[size];
	}
}
