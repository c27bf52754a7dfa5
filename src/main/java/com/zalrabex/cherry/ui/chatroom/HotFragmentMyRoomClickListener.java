/*
 * Sends each click, with the clicked view, to the hot fragment's onMyRoomClick. The constructor is
 * private, so instances come only from the static factory.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.view.View;

final class HotFragmentMyRoomClickListener implements View.OnClickListener {
  private final HotFragment fragment;

  private HotFragmentMyRoomClickListener(final HotFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(final HotFragment fragment) {
    return new HotFragmentMyRoomClickListener(fragment);
  }

  private static View.OnClickListener createPrivate(final HotFragment fragment) {
    return new HotFragmentMyRoomClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onMyRoomClick(view);
  }
}
