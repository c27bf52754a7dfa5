/*
 * Parcelable creator for RechargeProductItem, exposed as its CREATOR field; createFromParcel
 * defers to the item's Parcel constructor and newArray returns an array of nulls.
 */
package com.zalrabex.cherry.ui.gift.data;

import android.os.Parcel;
import android.os.Parcelable;

final class RechargeProductItemCreator implements Parcelable.Creator<RechargeProductItem> {
    @Override
    public RechargeProductItem createFromParcel(Parcel source) {
        return new RechargeProductItem(source);
    }

    @Override
    public RechargeProductItem[] newArray(int size) {
        return new RechargeProductItem[size];
    }
}
