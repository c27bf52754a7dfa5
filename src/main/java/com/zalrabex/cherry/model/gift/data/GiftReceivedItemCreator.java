/*
 * Rebuilds GiftReceivedItem objects from a parcel through the GiftReceivedItem Parcel constructor
 * and backs GiftReceivedItem.CREATOR.
 */
package com.zalrabex.cherry.model.gift.data;

final class GiftReceivedItemCreator implements android.os.Parcelable.Creator {

	public Object createFromParcel (android.os.Parcel _aParcel ) {
		return readFromParcel( _aParcel );
	}
	
	/**
	 * Allocates a GiftReceivedItem[] behind the Object[] return type, so callers can cast it to
	 * that type.
	 */
	public Object[] newArray (int _aSize ) {
		return allocArray( _aSize );
	}

	
	// Restore an object of this class from a parcel
	public GiftReceivedItem readFromParcel (android.os.Parcel _aParcel ) {
		return new GiftReceivedItem( _aParcel );
	}

	public GiftReceivedItem[] allocArray (int _aSize ) {
		return new GiftReceivedItem[_aSize];
	}
}
