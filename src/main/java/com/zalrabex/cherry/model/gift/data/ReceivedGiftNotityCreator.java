/*
 * Rebuilds ReceivedGiftNotity objects from a parcel through the ReceivedGiftNotity constructor
 * that takes a Parcel. It also creates arrays of that type.
 */
package com.zalrabex.cherry.model.gift.data;

final class ReceivedGiftNotityCreator implements android.os.Parcelable.Creator {

	public Object createFromParcel (android.os.Parcel _aParcel ) {
		return readFromParcel( _aParcel );
	}
	
	/**
	 * Returns a ReceivedGiftNotity[] at runtime, so callers can cast the Object[] result to that
	 * type.
	 */
	public Object[] newArray (int _aSize ) {
		return allocArray( _aSize );
	}

	
	// Restore an object of this class from a parcel
	public ReceivedGiftNotity readFromParcel (android.os.Parcel _aParcel ) {
		return new ReceivedGiftNotity( _aParcel );
	}

	public ReceivedGiftNotity[] allocArray (int _aSize ) {
		return new ReceivedGiftNotity[_aSize];
	}
}
