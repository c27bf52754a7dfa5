/*
 * Handles taps on a user-list row, choosing the outcome by the fragment's type. In BAO_USER mode
 * the tapped user goes back to the caller as an activity result; in any other mode that user's
 * profile opens.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

import navigation.UserProfileNavigator;

import adapter.ChatAdapter;

class ChatroomUserListItemClickListener implements ChatAdapter.OnItemClickListener {
  final ChatroomUserListFragment fragment;

  ChatroomUserListItemClickListener(final ChatroomUserListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(ChatAdapter adapter, RecyclerView.ViewHolder holder, int position) {
    final ChatroomUserListFragment.RoomUserEntry entry = fragment.adapter.getItem(position);
    if (fragment.type == ChatroomUserListFragment.Type.BAO_USER) {
      Intent data = new Intent();
      // UserInfo must be Parcelable at runtime or this cast throws; finishing right after
      // setResult delivers the RESULT_OK data to the caller.
      data.putExtra("extra_selected_userinfo", (Parcelable) entry.userInfo);
      fragment.getActivity().setResult(Activity.RESULT_OK, data);
      fragment.getActivity().finish();
    } else {
      final Context context = fragment.getContext();
      UserProfileNavigator.openProfile(context, entry.userInfo.getUid());
    }
  }
}
