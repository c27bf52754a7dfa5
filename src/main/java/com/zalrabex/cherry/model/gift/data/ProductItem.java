/*
 * Turns the product list of a pay protobuf reply into parcelable items, copying the id, diamond,
 * gold and price of each product. from builds a new ArrayList holding one item per product, in
 * input order. An input that StringUtils.isEmpty reports as empty yields a shared immutable empty
 * list. The Parcel constructor reads the fields in the order writeToParcel writes them.
 */
package com.zalrabex.cherry.model.gift.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.protobuf.ProtocolPay;
import com.zalrabex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A recharge product: the diamonds and gold it gives and its price.
 */
public class ProductItem implements Parcelable {

    private int productId;
    private int diamond;
    private int gold;
    private double price;

    public static List<ProductItem> from(List<ProtocolPay.Product> list) {
        List<ProductItem> items;
        if (StringUtils.isEmpty(list)) {
            // This list cannot be changed, so a caller that adds to the result would get an
            // UnsupportedOperationException only in the empty case.
            items = Collections.emptyList();
        } else {
            items = new ArrayList<>();
            for (ProtocolPay.Product product : list) {
                items.add(new ProductItem(product));
            }
        }
        return items;
    }

    public ProductItem(ProtocolPay.Product product) {
        this.productId = product.getProductid();
        this.diamond = product.getDiamond();
        this.gold = product.getGold();
        this.price = product.getPrice();
    }

    public int getProductId() {
        return productId;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getGold() {
        return gold;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeInt(diamond);
        dest.writeInt(gold);
        dest.writeDouble(price);
    }

    public static final Parcelable.Creator<ProductItem> CREATOR = new ProductItemCreator();

    /**
     * Reads three ints and then a double, mirroring writeToParcel. Reordering either method
     * corrupts price and every later field.
     */
    public ProductItem(Parcel in) {
        this.productId = in.readInt();
        this.diamond = in.readInt();
        this.gold = in.readInt();
        this.price = in.readDouble();
    }
}
