/*
 * Captures an activity, two views and a gift item so that a gift animation can run later as a
 * Runnable. run only calls playGiftAnimation with the captured values.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.view.View;

import com.zalrabex.cherry.model.gift.data.GiftItem;

final class ChatroomGiftRunnable implements Runnable {
  private final ChatroomActivity activity;

  private final View view;

  private final View anchorView;

  private final GiftItem giftItem;

  private ChatroomGiftRunnable(ChatroomActivity activity, View view, View anchorView,
      GiftItem giftItem) {
    this.activity = activity;
    this.view = view;
    this.anchorView = anchorView;
    this.giftItem = giftItem;
  }

  /**
   * The fields are final references, so objects that change after creation are seen in their state
   * at run time.
   */
  public static Runnable create(ChatroomActivity activity, View view, View anchorView,
      GiftItem giftItem) {
    return new ChatroomGiftRunnable(activity, view, anchorView, giftItem);
  }

  @Override
  public void run() {
    activity.playGiftAnimation(view, anchorView, giftItem);
  }
}
