/*
 * Parses the product list reply and emits a single pair of the reply's title and its converted
 * products, then completes. Non-success codes and exceptions go to onError as a PMError with
 * ERROR_PROTOCOL.
 */
package com.zalrabex.cherry.model.gift;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.gift.data.ProductItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import app.callback.RequestCallback;
import util.Pairs;
import rx.Subscriber;

class ProductListCallback extends RequestCallback {
    final ProductListSubscribe owner;
    final Subscriber subscriber;


    /**
     * Only subscriber is stored here; ProductListSubscribe passes the same
     * object for both.
     */
    ProductListCallback(ProductListSubscribe owner, String tag, Subscriber parentSubscriber, Subscriber subscriber) {
        super(tag, parentSubscriber);
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(CodedInputStream in) {
        // A reply that arrives after unsubscription is ignored without parsing.
        if (!subscriber.isUnsubscribed()) {
            try {
                ProtocolPay.PayProductListResponse res = ProtocolPay.PayProductListResponse.parseFrom(in);
                if (res.getErrorcode() == PMError.SERVER_ERROR_CODE_SUCCESS) {
                    List<ProductItem> products = ProductItem.from(res.getProductsList());
                    // The title and the products are paired so that the subscriber receives both
                    // in one onNext instead of in two separate emissions.
                    Pairs.Pair<String, List<ProductItem>> data = Pairs.of(res.getTitle(), products);
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } else {
                    // The numeric server code survives only in the message text, for example
                    // "errorCode:5".
                    subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, "errorCode:" + res.getErrorcode()));
                }
            } catch (Exception e) {
                subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, e.getMessage()));
            }
        }
    }
}
