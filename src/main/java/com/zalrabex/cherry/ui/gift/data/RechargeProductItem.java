/*
 * Holds one recharge list entry: a product's id, diamond and gold amounts and price, or a row for
 * the user's own diamond balance. itemType tells the two kinds apart. The entry travels between
 * Android components as a Parcelable. from() copies a ProductItem into a TYPE_PRODUCE entry.
 * writeToParcel and the Parcel constructor must handle the six fields in the same order, and
 * RechargeProductItemCreator calls that constructor.
 */
package com.zalrabex.cherry.ui.gift.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.gift.data.ProductItem;

public class RechargeProductItem implements Parcelable{

    /**
     * A freshly constructed item has itemType 0, which equals TYPE_MY_DIAMOND; only from() sets
     * TYPE_PRODUCE.
     */
    public static final int TYPE_MY_DIAMOND = 0;
    public static final int TYPE_PRODUCE = 1;

    private int id;
    private int diamondNums;
    private int goldNums;
    private double price;

    private int itemType;
    /**
     * A long, unlike the int counts; from() leaves it at 0, so only setMyDiamondNums or a parcel
     * fills it.
     */
    private long myDiamondNums;

    /**
     * item must be non-null; the result's myDiamondNums stays 0.
     */
    public static RechargeProductItem from(ProductItem item) {
        RechargeProductItem productItem = new RechargeProductItem();
        productItem.setId(item.getProductId());
        productItem.setDiamondNums(item.getDiamond());
        productItem.setGoldNums(item.getGold());
        productItem.setPrice(item.getPrice());
        productItem.setItemType(TYPE_PRODUCE);
        return productItem;
    }

    public RechargeProductItem() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDiamondNums() {
        return diamondNums;
    }

    public void setDiamondNums(int diamondNums) {
        this.diamondNums = diamondNums;
    }

    public int getGoldNums() {
        return goldNums;
    }

    public void setGoldNums(int goldNums) {
        this.goldNums = goldNums;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getMyDiamondNums() {
        return myDiamondNums;
    }

    public void setMyDiamondNums(long myDiamondNums) {
        this.myDiamondNums = myDiamondNums;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // A Parcel stores no field names, so this order (int, int, int, double, int, long) must
        // match the reads in the Parcel constructor exactly or values shift into the wrong fields.
        dest.writeInt(this.id);
        dest.writeInt(this.diamondNums);
        dest.writeInt(this.goldNums);
        dest.writeDouble(this.price);
        dest.writeInt(this.itemType);
        dest.writeLong(this.myDiamondNums);
    }

    /**
     * Android finds the creator through a static field that must be named exactly CREATOR.
     */
    public static final Parcelable.Creator<RechargeProductItem> CREATOR = new RechargeProductItemCreator();

    /**
     * Protected so the creator class in the same package can build items from a parcel.
     */
    protected RechargeProductItem(Parcel in) {
        this.id = in.readInt();
        this.diamondNums = in.readInt();
        this.goldNums = in.readInt();
        this.price = in.readDouble();
        this.itemType = in.readInt();
        this.myDiamondNums = in.readLong();
    }

}
