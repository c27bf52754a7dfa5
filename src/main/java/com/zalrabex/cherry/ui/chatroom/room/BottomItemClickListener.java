package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.ui.common.widget.dialog.BottomMenuDialog;

import chatroom.ChatroomService;
import service.ServiceLocator;
import navigation.UserProfileNavigator;
import scheduler.SchedulerProvider;
import rx.Observable;

class BottomItemClickListener implements BottomMenuDialog.ButtonListener {

  final ChatroomActivity activity;

  BottomItemClickListener(ChatroomActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(int which, Object data) {
    // which indexes ButtomItemTag.values(), so the menu items must follow the enum's constant
    // order. An index outside that range throws.
    ChatroomActivity.ButtomItemTag tag = ChatroomActivity.ButtomItemTag.values()[which];
    switch (tag) {
      case EXIT_ROOM:
        activity.confirmLeaveRoom();
        break;
      case LOCK_ROOM:
        // LOCK_ROOM, MODIFY_ROOM_NAME and REPORT_ROOM use ownerId from the snapshot, so they do not
        // wait for the owner's user info.
        UserProfileNavigator.openRoomLock(activity.getAppContext(), activity.ownerId);
        break;
      case UNLOCK_ROOM:
        // Unlocking goes through setRoomPassword. Its result is observed on the main thread, and the
        // subscription is tracked by the activity.
        Observable<Boolean> lockObservable =
            ServiceLocator.get(ChatroomService.class).setRoomPassword("");
        activity.subscriptions.add(
            lockObservable.observeOn(SchedulerProvider.mainThread())
                .subscribe(new UnlockRoomSubscriber(BottomItemClickListener.this)));
        break;
      case MODIFY_ROOM_NAME:
        UserProfileNavigator.openModifyRoomName(activity.getAppContext(), activity.ownerId);
        break;
      case REPORT_ROOM:
        UserProfileNavigator.openReportPage(activity.getAppContext(), activity.roomId,
            activity.ownerId);
        break;
      case SHOW_OWNER_USERINFO:
        // The owner profile uses ownerId too.
        UserProfileNavigator.openProfile(activity.getAppContext(), activity.ownerId);
        break;
      default:
        break;
    }
  }
}
