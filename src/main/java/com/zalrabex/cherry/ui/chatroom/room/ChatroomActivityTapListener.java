/*
 * Adapts a ChatroomActivity into a click listener that passes each click and its view to
 * onMoreClick. Because the constructor is private, create is the only way to build one.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.view.View;

final class ChatroomActivityTapListener implements View.OnClickListener {
  private final ChatroomActivity activity;

  private ChatroomActivityTapListener(ChatroomActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ChatroomActivity activity) {
    return new ChatroomActivityTapListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onMoreClick(view);
  }
}
