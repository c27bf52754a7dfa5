/*
 * Confirmation callback for kicking a user out: cancel does nothing, and confirm marks the row as
 * pending and sends the kick request.
 */
package com.zalrabex.cherry.ui.chatroom;

import chatroom.ChatroomService;

import service.ServiceLocator;

import scheduler.SchedulerProvider;

import rx.Subscription;

import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;

class ChatroomUserListKickDialogListener implements ConfirmDialog.ConfirmCallback {
  final ChatroomUserListFragment fragment;
  final ChatroomUserListFragment.RoomUserEntry item;

  ChatroomUserListKickDialogListener(final ChatroomUserListFragment fragment,
      final ChatroomUserListFragment.RoomUserEntry item) {
    this.fragment = fragment;
    this.item = item;
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onConfirm() {
    // This has to be set before the request, because the room-event listener reads pendingItem to
    // show the toast and remove that row when the event arrives.
    fragment.pendingItem = item;
    Subscription kickout = ServiceLocator.get(ChatroomService.class)
      .kickoutUser(item.userInfo.getUid())
      .observeOn(SchedulerProvider.mainThread())
      .subscribe(new ChatroomUserListKickSubscriber(this));
    // Kept in the fragment's composite so it can be cancelled along with the fragment's other
    // requests.
    fragment.compositeSubscription.add(kickout);
  }
}
