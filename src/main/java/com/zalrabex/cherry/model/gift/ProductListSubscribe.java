/*
 * Sends the product list request with the current token and uid on each subscription. Nothing is
 * emitted here; ProductListCallback emits one pair of title and products, or an error, to that
 * same subscriber.
 */
package com.zalrabex.cherry.model.gift;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.gift.data.ProductItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import util.Pairs;
import rx.Observable;
import rx.Subscriber;

class ProductListSubscribe implements Observable.OnSubscribe {

    final GiftManager model;
    final String tag;

    ProductListSubscribe(GiftManager model, String tag) {
        this.model = model;
        this.tag = tag;
    }

    @Override
    public void call(Object o) {
        requestProductList((Subscriber<? super Pairs.Pair<String, List<ProductItem>>>) o);
    }

    public void requestProductList(Subscriber<? super Pairs.Pair<String, List<ProductItem>>> subscriber) {
        // Token and uid are fetched through getModel when the subscription happens, so each
        // subscription uses the credentials current at that moment.
        ProtocolPay.PayProductListRequest req = ProtocolPay.PayProductListRequest.newBuilder()
                .setToken(model.getModel(LoginProvider.class).getToken())
                .setUid(model.getModel(LoginProvider.class).getUid())
                .build();

        model.sendRequest(512, req, new ProductListCallback(this, tag, subscriber, subscriber));


    }

}
