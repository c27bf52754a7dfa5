/*
 * Turns parcels back into GiftBandItem objects through the GiftBandItem Parcel constructor and
 * backs GiftBandItem.CREATOR.
 */
package com.zalrabex.cherry.model.gift.data;

final class GiftBandItemCreator implements android.os.Parcelable.Creator {

	public Object createFromParcel (android.os.Parcel _aParcel ) {
		return readFromParcel( _aParcel );
	}
	
	/**
	 * Returns a real GiftBandItem[] behind the Object[] signature.
	 */
	public Object[] newArray (int _aSize ) {
		return allocArray( _aSize );
	}

	
	// Restore an object of this class from a parcel
	public GiftBandItem readFromParcel (android.os.Parcel _aParcel ) {
		return new GiftBandItem( _aParcel );
	}

	public GiftBandItem[] allocArray (int _aSize ) {
		return new GiftBandItem[_aSize];
	}
}
