/*
 * Routes room notifications, each tagged with a RoomEvent code, to ChatroomActivity. Most handlers
 * log the event and then act only while isActivityAlive is true: they update the title, online
 * count or lock state, show a toast, or finish the activity. Room names are built from the new
 * name plus activity.ownerInfo, which UserInfoCallback assigns when the owner's info arrives. A
 * gift notification resolves its gift from GiftService. If the catalog lacks that gift, it fetches
 * the gift list on the main thread and adds the subscription to activity.subscriptions.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.gift.GiftService;
import com.zalrabex.cherry.model.gift.data.GiftItem;

import java.util.List;

import chatroom.ChatRoomManager;
import chatroom.ChatroomService;
import core.RoomEventListener;
import service.ServiceLocator;
import logging.Logger;
import scheduler.SchedulerProvider;
import rx.Observable;
import rx.Subscription;

class ChatroomNotifyHandler extends RoomEventListener {

  final ChatroomActivity activity;

  ChatroomNotifyHandler(ChatroomActivity activity) {
    this.activity = activity;
  }

  /**
   * Only the success flag gates the update, and roomId is not compared with the current room. This
   * path serves the rename the current user requested, while the broadcast handler below covers
   * other users.
   */
  @RoomEvent(4098)
  public void onNtyModifyRoomName(long roomId, boolean success, String roomName) {
    if (activity.isActivityAlive() && success) {
      activity.showRoomTitle(ChatRoomManager.buildRoomName(roomName, activity.ownerInfo));
      activity.showShortToast("房间名修改成功");
    }
  }

  /**
   * The userId and result arguments are not read; success alone decides whether the toast appears.
   */
  @RoomEvent(4097)
  public void onNtySetRoomPassword(boolean success, long userId, boolean result) {
    if (activity.isActivityAlive() && success) {
      activity.showShortToast("房间密码设置成功");
    }
  }

  /**
   * The kick is logged even after the activity is gone, but finish is called only while it is
   * alive.
   */
  @RoomEvent(4100)
  public void onNtyKickoutRoom(long roomId, long fromId, long toId) {
    Logger.error(ChatroomActivity.TAG,
        "onNtyKickoutRoom#active:" + fromId + ", passive:" + toId);
    if (activity.isActivityAlive()) {
      activity.finish();
    }
  }

  @RoomEvent(4101) public void onNtySetSeatDown(long fromId, long toId) {
    Logger.error(ChatroomActivity.TAG,
        "onNtySetSeatDown#active:" + fromId + ", passive:" + toId);
    if (activity.isActivityAlive()) {
    }
  }

  @RoomEventListener.RoomEvent(4103)
  public void onNtyRoomNameChange(long roomId, String roomName) {
    Logger.error(ChatroomActivity.TAG,
        "onNtyRoomNameChange#roomId:" + roomId + ", name:" + roomName);
    // The broadcast rename does not update the title or toast while the current user owns the
    // running room.
    if (activity.isActivityAlive() && !ServiceLocator.get(ChatroomService.class)
        .isCurrentUserRoomOwner()) {
      activity.showRoomTitle(ChatRoomManager.buildRoomName(roomName, activity.ownerInfo));
      activity.showShortToast("房间名已修改");
    }
  }

  @RoomEvent(4104)
  public void onNtyOnlineChange(long roomId, int online) {
    Logger.error(ChatroomActivity.TAG,
        "onNtyOnlineChange#roomId:" + roomId + ", online:" + online);
    if (activity.isActivityAlive()) {
      activity.showOnlineNumber(online);
    }
  }

  /**
   * showLockState runs first, then one of two toasts picked by isLocked.
   */
  @RoomEvent(4105)
  public void onNtyRoomLockedStateChange(long roomId, boolean isLocked) {
    Logger.error(ChatroomActivity.TAG,
        "onNtyRoomLockedStateChange#roomId:" + roomId + ", isLocked:" + isLocked);
    if (activity.isActivityAlive()) {
      activity.showLockState(isLocked);
      if (isLocked) {
        activity.showShortToast("房间已上锁");
      } else {
        activity.showShortToast("房间已解锁");
      }
    }
  }

  @RoomEvent(4117) public void onNtyGift(final long roomId, final int giftId,
      final int num, final long fromUserId, String nickName, final long toUserId) {
    Logger.error(ChatroomActivity.TAG,
        "onNtyGift#roomId:" + roomId + ", giftId:" + giftId + ", num:" + num + ", fromUserId:"
            + fromUserId + ", fromNickname:" + nickName + ", toUserId:" + toUserId);
    // Gifts from the logged-in user (getUid) are skipped here. So is every gift that arrives once
    // the activity is gone.
    if (!activity.isActivityAlive() || fromUserId == ServiceLocator.get(LoginProvider.class)
        .getUid()) {
      return;
    }
    // A null result means the catalog does not know this giftId yet.
    GiftItem giftItem = ServiceLocator.get(GiftService.class).getGiftById(giftId);
    if (null == giftItem) {
      // gift list not loaded yet: fetch it, then show the gift
      Observable<List<GiftItem>> observable =
          ServiceLocator.get(GiftService.class).getGiftList(null);
      // GiftItemQueryCallback looks giftId up again once the list arrives and shows nothing if it
      // is still unknown. Adding the subscription to activity.subscriptions keeps it tracked with
      // the activity's other subscriptions.
      Subscription subscription = observable.observeOn(SchedulerProvider.mainThread())
          .subscribe(new GiftItemQueryCallback(this, giftId, fromUserId, toUserId, num));
      activity.subscriptions.add(subscription);
    } else {
      // When the gift is known, it is shown right away with the sender, receiver and count from
      // the notification.
      activity.sendGiftToUser(giftItem, fromUserId, toUserId, num);
    }
  }


  /**
   * Passes true to handleLeaveResult, the same call LeaveRoomSubscriber makes for a successful
   * leave, without checking isActivityAlive first.
   */
  @RoomEventListener.RoomEvent(4116)
  public void onNtyForceLeaveRoom(long roomId) {
    activity.handleLeaveResult(true);
  }
}
