/*
 * Cancel button for the attribute-editing screen: it closes the hosting activity with no result
 * set and no request sent.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.view.View;

class ChatroomModifyAttrsCancelClickListener implements View.OnClickListener {
  final ChatroomModifyAttrsFragment fragment;

  ChatroomModifyAttrsCancelClickListener(final ChatroomModifyAttrsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.getActivity().finish();
  }
}
