/*
 * Creates GiftItem objects from a parcel through the GiftItem Parcel constructor. It is the raw
 * Creator behind GiftItem.CREATOR.
 */
package com.zalrabex.cherry.model.gift.data;

final class GiftItemCreator implements android.os.Parcelable.Creator {

	public Object createFromParcel (android.os.Parcel _aParcel ) {
		return readFromParcel( _aParcel );
	}
	
	/**
	 * The array it returns is a GiftItem[], so callers can cast it to that type.
	 */
	public Object[] newArray (int _aSize ) {
		return allocArray( _aSize );
	}

	
	// Restore an object of this class from a parcel
	public GiftItem readFromParcel (android.os.Parcel _aParcel ) {
		return new GiftItem( _aParcel );
	}

	public GiftItem[] allocArray (int _aSize ) {
		return new GiftItem[_aSize];
	}
}
