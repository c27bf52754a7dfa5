/*
 * Watches a GiftAnimateView animation. The start only logs, while the end detaches the view from
 * the layout.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.util.Log;

import com.zalrabex.cherry.ui.chatroom.view.GiftAnimateView;

class GiftAnimationListener implements GiftAnimateView.AnimationListener {

  final ChatroomActivity activity;

  GiftAnimationListener(ChatroomActivity activity) {
    this.activity = activity;
  }

  @Override public void onAnimationStart() {
    Log.d(ChatroomActivity.TAG, "ChatroomActivity  onAnimationStart ");
  }

  /**
   * Removing activity.giftAnimateView from activity.parentView takes the finished animation off
   * screen.
   */
  @Override public void onAnimationEnd() {
    Log.d(ChatroomActivity.TAG, "ChatroomActivity  onAnimationEnd ");
    activity.parentView.removeView(activity.giftAnimateView);
  }
}
