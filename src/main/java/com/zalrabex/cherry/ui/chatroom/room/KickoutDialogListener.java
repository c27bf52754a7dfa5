/*
 * Confirms kicking a user out. On confirm it sends kickoutUser for the stored user's uid, delivers
 * the result on SchedulerProvider's scheduler and hands it to KickoutObserver; on cancel it sends
 * nothing.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;

import chatroom.ChatroomService;
import service.ServiceLocator;
import rx.Subscription;
import scheduler.SchedulerProvider;

class KickoutDialogListener
implements ConfirmDialog.ConfirmCallback {
    final ChatRoomMicSeatComponent component;
    final UserInfo user;

    KickoutDialogListener(ChatRoomMicSeatComponent chatRoomMicSeatComponent, UserInfo userInfo) {
        this.component = chatRoomMicSeatComponent;
        this.user = userInfo;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        Subscription subscription = ServiceLocator.get(ChatroomService.class).kickoutUser(this.user.getUid()).observeOn(SchedulerProvider.getScheduler()).subscribe(new KickoutObserver(this));
        // Keeping the subscription in the component's compositeSubscription lets it be
        // unsubscribed along with the component's other subscriptions.
        this.component.compositeSubscription.add(subscription);
    }
}
