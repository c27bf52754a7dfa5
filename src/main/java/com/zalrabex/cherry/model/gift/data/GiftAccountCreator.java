/*
 * Rebuilds GiftAccount objects from a parcel through the GiftAccount Parcel constructor and
 * supplies the raw Creator behind GiftAccount.CREATOR.
 */
package com.zalrabex.cherry.model.gift.data;

final class GiftAccountCreator implements android.os.Parcelable.Creator {

	public Object createFromParcel (android.os.Parcel _aParcel ) {
		return readFromParcel( _aParcel );
	}
	
	/**
	 * The array is created as GiftAccount[], so callers can cast it to that type.
	 */
	public Object[] newArray (int _aSize ) {
		return allocArray( _aSize );
	}

	
	// Restore an object of this class from a parcel
	public GiftAccount readFromParcel (android.os.Parcel _aParcel ) {
		return new GiftAccount( _aParcel );
	}

	public GiftAccount[] allocArray (int _aSize ) {
		return new GiftAccount[_aSize];
	}
}
