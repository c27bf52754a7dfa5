/*
 * Converts the order list of a pay protobuf reply into parcelable RechargeOrder objects, one per
 * order and in input order, using the setters. An input that StringUtils.isEmpty reports as empty
 * yields an immutable empty list. Only orderId can be read back directly; productId and num can be
 * set but come out only through a Parcel round trip.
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
 * A recharge order: its id, the product bought and how many.
 */
public class RechargeOrder implements Parcelable {

    private String orderId;
    private int productId;
    private int num;

    public static List<RechargeOrder> from(List<ProtocolPay.Order> list) {
        List<RechargeOrder> items;
        if (StringUtils.isEmpty(list)) {
            // The shared empty list is immutable, whereas the non-empty result is a fresh
            // ArrayList that the caller may modify.
            items = Collections.emptyList();
        } else {
            items = new ArrayList<>();
            for (ProtocolPay.Order order : list) {
                // Each order gets a new object, so changing one result never affects another.
                RechargeOrder item = new RechargeOrder();
                item.setOrderId(order.getOrderid());
                item.setProductId(order.getProductid());
                item.setNum(order.getNum());
                items.add(item);
            }
        }
        return items;
    }

    public RechargeOrder() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeInt(productId);
        dest.writeInt(num);
    }

    public static final Parcelable.Creator<RechargeOrder> CREATOR = new RechargeOrderCreator();

    /**
     * Reads a String and then two ints, matching the order writeToParcel writes them.
     */
    public RechargeOrder(Parcel in) {
        this.orderId = in.readString();
        this.productId = in.readInt();
        this.num = in.readInt();
    }
}
