/*
 * Carries out a button chosen from the mic-seat menu. The button position picks a ButtomItemTag
 * constant, and the object passed with it holds either a seat or a user id for that action. Seat
 * and user actions become ChatroomService requests whose results are delivered on
 * SchedulerProvider's scheduler to the matching observer. Profile, gift and bao-on-mic actions
 * open screens through UserProfileNavigator. Leaving the seat, kicking a user and fetching a
 * profile are passed back to ChatRoomMicSeatComponent.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.ui.common.widget.dialog.DialogItem;
import com.zalrabex.framework.utils.AppUtils;

import chatroom.ChatroomService;
import service.ServiceLocator;
import navigation.UserProfileNavigator;
import scheduler.SchedulerProvider;

class SeatMenuActionListener
implements DialogItem.ButtonListener {
    final ChatRoomMicSeatComponent component;

    SeatMenuActionListener(ChatRoomMicSeatComponent chatRoomMicSeatComponent) {
        this.component = chatRoomMicSeatComponent;
    }

    @Override
    public void onButtonClick(int position, Object object) {
        // The labeled block lets each case exit with break dispatch; a tag with no case of its own
        // reaches default and does nothing.
        dispatch : {
            ChatroomService chatroomService;
            // position must be an ordinal of ButtomItemTag: position 2 runs whichever case matches
            // values()[2], and a position outside the array throws ArrayIndexOutOfBoundsException
            // before any action runs.
            ChatRoomMicSeatComponent.ButtomItemTag buttomItemTag = ChatRoomMicSeatComponent.ButtomItemTag.values()[position];
            switch (buttomItemTag) {
                default: {
                    break dispatch;
                }
                case FOLLOW: {
                    // User cases convert object with AppUtils.cast and unbox it to long; a uid of
                    // 0 ends the click with no request or navigation.
                    long uid = AppUtils.cast(Long.class, object);
                    if (uid == 0L) break dispatch;
                    this.component.fetchUserProfile(uid);
                    break dispatch;
                }
                case MOVE_TO_SEAT: {
                    // Seat cases cast object straight to CRRoomSnapshot.Seat, so the caller must
                    // pass a seat for them or a ClassCastException is thrown.
                    CRRoomSnapshot.Seat seat = (CRRoomSnapshot.Seat)object;
                    // Assigns the current user, looked up by getUid(), to this seat's number.
                    ServiceLocator.get(ChatroomService.class).takeSeat(ServiceLocator.get(LoginProvider.class).getUid(), seat.getNum()).observeOn(SchedulerProvider.getScheduler()).subscribe(new TakeSeatLogSubscriber(this));
                    break dispatch;
                }
                case UNLOCK_SEAT: {
                    CRRoomSnapshot.Seat seat = (CRRoomSnapshot.Seat)object;
                    // Unlock and lock both call lockSeat with the seat number and differ only in
                    // the boolean: false here, true in LOCK_SEAT.
                    ServiceLocator.get(ChatroomService.class).lockSeat(seat.getNum(), false).observeOn(SchedulerProvider.getScheduler()).subscribe(new UnlockSeatSubscriber(this));
                    break dispatch;
                }
                case LOCK_SEAT: {
                    CRRoomSnapshot.Seat seat = (CRRoomSnapshot.Seat)object;
                    ServiceLocator.get(ChatroomService.class).lockSeat(seat.getNum(), true).observeOn(SchedulerProvider.getScheduler()).subscribe(new LockSeatSubscriber(this));
                    break dispatch;
                }
                case BAO_ON_MIC: {
                    // The chosen seat is stored on the component as pendingSeat before navigation
                    // starts.
                    this.component.pendingSeat = (CRRoomSnapshot.Seat)object;
                    // The barid, owner and name are read from the running room's snapshot at click
                    // time and passed to navigateBaoOnMic together with 4097.
                    CRRoomSnapshot cRRoomSnapshot = ServiceLocator.get(ChatroomService.class).getRunningRoom().getSnapshot();
                    UserProfileNavigator.navigateBaoOnMic(this.component, cRRoomSnapshot.getBarid(), cRRoomSnapshot.getOwner(), cRRoomSnapshot.getName(), 4097);
                    break dispatch;
                }
                case SELF_USERINFO: {
                    // Opens the current user's own profile; object is not read.
                    UserProfileNavigator.openProfile(this.component.getContext(), ServiceLocator.get(LoginProvider.class).getUid());
                    break dispatch;
                }
                case OFF_MIC: {
                    this.component.leaveMicSeat();
                    break dispatch;
                }
                case KICKOUT_ROOM: {
                    CRRoomSnapshot.Seat seat = (CRRoomSnapshot.Seat)object;
                    // Kicking the seat's user goes through the component rather than calling the
                    // service here.
                    this.component.requestKickUser(seat);
                    break dispatch;
                }
                case SET_KICKOUT_SEAT: {
                    long uid = AppUtils.cast(Long.class, object);
                    if (uid == 0L) break dispatch;
                    chatroomService = ServiceLocator.get(ChatroomService.class);
                    // For SET_KICKOUT_SEAT, the request sent is kickoutSeat for the uid.
                    chatroomService.kickoutSeat(uid).observeOn(SchedulerProvider.getScheduler()).subscribe(new KickoutSeatSubscriber(this));
                    break dispatch;
                }
                case FORBIT_MIC: {
                    long uid = AppUtils.cast(Long.class, object);
                    if (uid == 0L) break dispatch;
                    chatroomService = ServiceLocator.get(ChatroomService.class);
                    // Forbid and dismiss both call forbidMic for the uid, with true here and false
                    // below; their observers only log the result.
                    chatroomService.forbidMic(uid, true).observeOn(SchedulerProvider.getScheduler()).subscribe(new ForbidMicLogObserver(this));
                    break dispatch;
                }
                case DISMISS_FORBIT_MIC: {
                    long uid = AppUtils.cast(Long.class, object);
                    if (uid == 0L) break dispatch;
                    chatroomService = ServiceLocator.get(ChatroomService.class);
                    chatroomService.forbidMic(uid, false).observeOn(SchedulerProvider.getScheduler()).subscribe(new DismissForbidMicLogObserver(this));
                    break dispatch;
                }
                case SHOW_USER_INFO: {
                    long uid = AppUtils.cast(Long.class, object);
                    if (uid == 0L) break dispatch;
                    UserProfileNavigator.openProfile(this.component.getContext(), uid);
                    break dispatch;
                }
                case SEND_GIFT: {
                    long uid = AppUtils.cast(Long.class, object);
                    // The room id is read before the zero-uid check.
                    long userId = ServiceLocator.get(ChatroomService.class).getRunningRoom().getRoomId();
                    if (uid == 0L) break dispatch;
                    // With uid 7, the gift dialog opens on the component's activity for user 7,
                    // the running room's id and 16385.
                    UserProfileNavigator.openGiftDialog(this.component.getActivity(), uid, userId, 16385);
                }
            }
        }
    }
}
