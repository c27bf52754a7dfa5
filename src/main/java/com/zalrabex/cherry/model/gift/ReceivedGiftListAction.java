/*
 * Fetches the list of gifts a given user has received, as the OnSubscribe behind
 * GiftManager.getReceivedGifts. Each subscription sends request 520 with the current login token
 * and user id, naming the stored id as the target. ReceivedGiftListCallback then parses the reply
 * for the same subscriber.
 */
package com.zalrabex.cherry.model.gift;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.gift.data.GiftReceivedItem;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class ReceivedGiftListAction implements Observable.OnSubscribe {

  final GiftManager manager;
  /**
   * The receiver id from getReceivedGifts, sent as the request's target id.
   */
  final long id;
  final String tag;

  ReceivedGiftListAction(GiftManager manager, long id, String tag) {
    this.manager = manager;
    this.id = id;
    this.tag = tag;
  }


  @Override
  public void call(Object o) {
    requestReceivedGifts((Subscriber<? super List<GiftReceivedItem>>) o);
  }

  public void requestReceivedGifts(Subscriber<? super List<GiftReceivedItem>> s) {
    final ProtocolPay.PayWhoShouRequest req = ProtocolPay.PayWhoShouRequest.newBuilder()
        .setToken(manager.getService(LoginProvider.class).getToken())
        .setUserId(manager.getService(LoginProvider.class).getUid())
        .setTargetId(id)
        .build();

    manager.sendRequest(520, req, new ReceivedGiftListCallback(this, tag, s, s));


  }

}
