/*
 * Restores GiftHistoryItem objects from a parcel by way of the GiftHistoryItem Parcel constructor.
 * It backs GiftHistoryItem.CREATOR.
 */
package com.zalrabex.cherry.model.gift.data;

final class GiftHistoryItemCreator implements android.os.Parcelable.Creator {

	public Object createFromParcel (android.os.Parcel _aParcel ) {
		return readFromParcel( _aParcel );
	}
	
	/**
	 * The runtime array type is GiftHistoryItem[], even though the method declares Object[].
	 */
	public Object[] newArray (int _aSize ) {
		return allocArray( _aSize );
	}

	
	// Restore an object of this class from a parcel
	public GiftHistoryItem readFromParcel (android.os.Parcel _aParcel ) {
		return new GiftHistoryItem( _aParcel );
	}

	public GiftHistoryItem[] allocArray (int _aSize ) {
		return new GiftHistoryItem[_aSize];
	}
}
