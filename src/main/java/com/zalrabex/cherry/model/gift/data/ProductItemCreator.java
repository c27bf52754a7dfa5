/*
 * Restores ProductItem objects from a parcel by calling the ProductItem constructor that takes a
 * Parcel. It also allocates typed ProductItem arrays.
 */
package com.zalrabex.cherry.model.gift.data;

final class ProductItemCreator implements android.os.Parcelable.Creator {

	public Object createFromParcel (android.os.Parcel _aParcel ) {
		return readFromParcel( _aParcel );
	}
	
	/**
	 * The returned array is a ProductItem[], even though the method declares Object[].
	 */
	public Object[] newArray (int _aSize ) {
		return allocArray( _aSize );
	}

	
	// Restore an object of this class from a parcel
	public ProductItem readFromParcel (android.os.Parcel _aParcel ) {
		return new ProductItem( _aParcel );
	}

	public ProductItem[] allocArray (int _aSize ) {
		return new ProductItem[_aSize];
	}
}
