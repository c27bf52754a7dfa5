/*
 * Sends a gift to another user as the OnSubscribe behind GiftManager.sendGiftTo. Each subscription
 * builds a request from the current login token and user id plus receiver, gift, order id, count
 * and barId. It then hands the subscriber to SendGiftCallback, which emits true on success.
 */
package com.zalrabex.cherry.model.gift;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import rx.Observable;
import rx.Subscriber;

/**
 * Builds request 530.
 */
class SendGiftAction implements Observable.OnSubscribe {

  final GiftManager manager;
  final long receiverId, barId;
  final int giftId, count;
  final String orderId, tag;

  /**
   * The parameter order differs from the field layout.
   */
  SendGiftAction(
      GiftManager manager,
      long receiverId,
      int giftId,
      String orderId,
      int count,
      long barId,
      String tag) {
    this.manager = manager;
    this.receiverId = receiverId;
    this.giftId = giftId;
    this.orderId = orderId;
    this.count = count;
    this.barId = barId;
    this.tag = tag;
  }


  @Override
  public void call(Object o) {
    requestSendGift((Subscriber<? super Boolean>) o);
  }

  /**
   * Generated protobuf setters reject null strings, so a null orderId makes the builder throw
   * before anything is sent.
   */
  public void requestSendGift(Subscriber<? super Boolean> s) {
    final ProtocolPay.PaySongRequest req = ProtocolPay.PaySongRequest.newBuilder()
        .setToken(manager.getService(LoginProvider.class).getToken())
        .setUserId(manager.getService(LoginProvider.class).getUid())
        .setReceiverId(receiverId)
        .setGiftId(giftId)
        .setOrderId(orderId)
        .setCount(count)
        .setBarId(barId)
        .build();

    manager.sendRequest(530, req, new SendGiftCallback(this, tag, s, s));


  }

}
