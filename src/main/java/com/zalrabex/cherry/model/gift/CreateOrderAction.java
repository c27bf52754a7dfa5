/*
 * Creates a recharge order as the OnSubscribe behind GiftManager.createRechargeOrder. Each
 * subscription builds a request from the login token, user id, product, pay type and count and
 * sends it as request 524. It then hands the subscriber to CreateOrderCallback, which emits the
 * order id and the payment URL.
 */
package com.zalrabex.cherry.model.gift;

import util.Pairs;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import rx.Observable;
import rx.Subscriber;

class CreateOrderAction implements Observable.OnSubscribe {

  final GiftManager manager;
  final int productId;
  final int count;
  final int payType;
  final String tag;

  /**
   * The argument order (productId, payType, count) must match createRechargeOrder's call.
   */
  CreateOrderAction(GiftManager manager, int productId, int payType, int count, String tag) {
    this.manager = manager;
    this.productId = productId;
    this.payType = payType;
    this.count = count;
    this.tag = tag;
  }


  /**
   * The raw OnSubscribe interface passes an Object, so it is cast to the subscriber type here.
   */
  @Override
  public void call(Object o) {
    requestCreateOrder((Subscriber<? super Pairs.Pair<String, String>>) o);
  }

  /**
   * Token and user id are read from LoginProvider at subscribe time, not when the action is built,
   * so a late subscription uses the current login.
   */
  public void requestCreateOrder(Subscriber<? super Pairs.Pair<String, String>> s) {
    final ProtocolPay.PayCeateOrderRequest req = ProtocolPay.PayCeateOrderRequest.newBuilder()
        .setToken(manager.getService(LoginProvider.class).getToken())
        .setUserId(manager.getService(LoginProvider.class).getUid())
        .setProductId(productId)
        .setPayType(payType)
        .setCount(count)
        .build();

    manager.sendRequest(524, req, new CreateOrderCallback(this, tag, s, s));
  }

}
