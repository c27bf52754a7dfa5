/*
 * Adapts a ChatroomActivity into a click listener that passes each click and its view to
 * onShareClick. Because the constructor is private, create is the only way to build one.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.view.View;

final class ChatroomActivityViewClickListener implements View.OnClickListener {
  private final ChatroomActivity activity;

  private ChatroomActivityViewClickListener(ChatroomActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ChatroomActivity activity) {
    return new ChatroomActivityViewClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onShareClick(view);
  }
}
