/*
 * Receives the gift list fetched after a gift notification named an unknown gift id, then shows
 * that gift. It keeps the notification's gift id, sender, receiver and count until the list
 * arrives. Completion and errors produce no output.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.gift.GiftService;
import com.zalrabex.cherry.model.gift.data.GiftItem;

import java.util.List;

import service.ServiceLocator;
import rx.Observer;

class GiftItemQueryCallback implements Observer<List<GiftItem>> {

  final ChatroomNotifyHandler owner;
  final int giftId;
  final long fromUserId;
  final long toUserId;
  final int num;

  GiftItemQueryCallback(ChatroomNotifyHandler owner, int giftId, long fromUserId, long toUserId,
      int num) {
    this.owner = owner;
    this.giftId = giftId;
    this.fromUserId = fromUserId;
    this.toUserId = toUserId;
    this.num = num;
  }

  @Override public void onCompleted() {

  }

  @Override public void onError(Throwable e) {

  }

  @Override public void onNext(List<GiftItem> giftItem) {
    showGift(giftItem);
  }

  /**
   * The list argument is not read. The gift is looked up again through getGiftById, and if the id
   * is still unknown nothing is sent to the activity.
   */
  public void showGift(List<GiftItem> giftItem) {
    GiftItem giftItem2 = ServiceLocator.get(GiftService.class).getGiftById(giftId);
    if (giftItem2 != null) {
      owner.activity.sendGiftToUser(giftItem2, fromUserId, toUserId, num);
    }
  }
}
