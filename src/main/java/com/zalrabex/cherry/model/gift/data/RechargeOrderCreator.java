/*
 * Restores RechargeOrder objects from a parcel through the RechargeOrder Parcel constructor and
 * allocates typed RechargeOrder arrays.
 */
package com.zalrabex.cherry.model.gift.data;

final class RechargeOrderCreator implements android.os.Parcelable.Creator {

	public Object createFromParcel (android.os.Parcel _aParcel ) {
		return readFromParcel( _aParcel );
	}
	
	/**
	 * Behind the Object[] signature, the array it creates is a RechargeOrder[].
	 */
	public Object[] newArray (int _aSize ) {
		return allocArray( _aSize );
	}

	
	// Restore an object of this class from a parcel
	public RechargeOrder readFromParcel (android.os.Parcel _aParcel ) {
		return new RechargeOrder( _aParcel );
	}

	public RechargeOrder[] allocArray (int _aSize ) {
		return new RechargeOrder[_aSize];
	}
}
