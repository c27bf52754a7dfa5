/*
 * Hosts one chat room screen for a room id taken from the launching intent. It finds three
 * fragment components (mic seats, bottom controller, user notifications) and keeps a room event
 * listener registered from onCreate to onDestroy. Room info and leave results come from
 * ChatroomService observables on the main thread; subscriber objects pass them back to
 * applyRoomSnapshot and handleLeaveResult, which update the topbar title, online count, lock icon
 * and seats. Menus, seat selection and gift results come back through dialogs and
 * onActivityResult. Gifts are drawn on an overlay added lazily to the root frame, which flies an
 * icon from one seat to another, repeated for some counts.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.daemon.LinkState;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.model.gift.GiftEvent;
import com.zalrabex.cherry.model.gift.data.GiftItem;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.ui.BaseActivity;
import com.zalrabex.cherry.ui.chatroom.view.GiftAnimateView;
import com.zalrabex.cherry.ui.chatroom.view.MicSeatView;
import com.zalrabex.cherry.ui.common.BlueImageView;
import com.zalrabex.cherry.ui.common.topbar.ChatRoomTopbar;
import com.zalrabex.cherry.ui.common.widget.dialog.DialogItem;
import com.zalrabex.framework.utils.ScreenUtils;
import com.zalrabex.framework.utils.StringUtils;

import chatroom.ChatRoomManager;
import chatroom.ChatroomService;

import helper.EventTracker;
import navigation.UserProfileNavigator;

import core.RoomEventListener;
import service.ServiceLocator;

import logging.Logger;

import scheduler.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;

public class ChatroomActivity extends BaseActivity implements ChatRoomMicSeatComponent.RoomActionCallback {

    public static final String EXTRA_ROOM_ID = "roomid";
    /**
     * Request code checked in onActivityResult to recognise the gift picker result.
     */
    public static final int REQUEST_GIFT = 0x4001;
    /**
     * Gap between repeated gift animations; repeat i starts at i * 500 ms, so 6 repeats start at
     * 0, 500, ..., 2500 ms.
     */
    private static final int GIFT_DELAY_MS = 500;
    private static final int ANIM_DURATION_MS = 800;
    private static final int ANIM_FLY_MS = 800;
    private static final int ANIM_FADE_MS = 100;
    /**
     * The icon scale goes from 0.3 to 1.7 during each gift animation; both values are passed
     * straight to startGiftAnimation.
     */
    private static final float SCALE_START = 0.3f;
    private static final float SCALE_END = 1.7f;

    static final String TAG = ChatroomActivity.class.getSimpleName();

    @BindView(R.id.content_parent)
    RelativeLayout contentParent;

    ChatRoomMicSeatComponent micSeatComponent;
    ChatRoomControllerComponent controllerComponent;
    ChatroomUserNotifyComponent userNotifyComponent;

    /**
     * Zero means no room was passed, and onCreate finishes the activity at once for that value.
     */
    long roomId;

    long ownerId;
    /**
     * Derived in applyRoomSnapshot by comparing the logged-in uid with the snapshot owner; false
     * until the first snapshot arrives.
     */
    private boolean isOwner;

    /**
     * Seat waiting for the user picked in the selection screen; onUserSelectedForMic rejects the
     * pick when this is null or the seat is taken, and clears it once a takeSeat request is sent.
     */
    private CRRoomSnapshot.Seat waitingBaoSeat;

    /**
     * Filled asynchronously by loadOwnerInfo, so it may still be null when the first snapshot is
     * shown.
     */
    UserInfo ownerInfo;

    /**
     * Registered with ServiceLocator in onCreate and unregistered in onDestroy, so room events
     * reach this activity for its whole lifetime.
     */
    private RoomEventListener roomEventListener = new ChatroomNotifyHandler(this);
    /**
     * One listener shared by every bottom menu item; it tells items apart by the ButtomItemTag
     * ordinal each item carries.
     */
    private DialogItem.ButtonListener dialogItemListener = new BottomItemClickListener(this);

    @BindView(R.id.chatroom_avater_bg)
    BlueImageView mChatroomAvaterBg;
    @BindView(R.id.chatroom_topbar)
    ChatRoomTopbar mChatroomTopbar;
    @BindView(R.id.parent)
    FrameLayout parentView;
    /**
     * Created and attached to parentView on the first gift animation, then reused for later ones.
     */
    GiftAnimateView giftAnimateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags keep the screen on and let the room show over the lock screen.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // getLong returns 0 when the extra is missing, so a launch without a room id falls into
        // the check below.
        roomId = getIntent().getExtras().getLong(EXTRA_ROOM_ID);

        // Returning before ButterKnife.bind leaves every view field and component null, so nothing
        // after this point may run for a zero id.
        if (roomId == 0) {
            Logger.e(TAG, "onCreate#chatroomid 0, return and finish");
            finish();
            return;
        }

        // Must run before contentParent and mChatroomTopbar are touched below.
        ButterKnife.bind(this);

        // With a translucent status bar the content would draw under it, so the container is
        // pushed down by the status bar height; below KitKat the margin is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            ((FrameLayout.LayoutParams)contentParent.getLayoutParams())
                    .topMargin = ScreenUtils.getStatusBarHeight(getAppContext());
        }

        // Hardware volume keys then adjust the voice call stream used for room audio.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        ChatRoomTopbar topbar = mChatroomTopbar;
        topbar.getDefaultTopbarLeftImg().setOnClickListener(this::onCloseClick);
        topbar.getDefaultTopbarRightImg().setOnClickListener(this::onMoreClick);
        topbar.getCenterViewParent().setOnClickListener(this::onShareClick);

        // The components are looked up by id from the fragment manager; the rest of the class
        // calls micSeatComponent without null checks, apart from applyRoomSnapshot.
        micSeatComponent = (ChatRoomMicSeatComponent)getSupportFragmentManager().findFragmentById(R.id
                .chatroom_micseat_component);
        controllerComponent = (ChatRoomControllerComponent)getSupportFragmentManager().findFragmentById(R.id
                .chatroom_bottom_controll);
        userNotifyComponent = (ChatroomUserNotifyComponent)getSupportFragmentManager().findFragmentById(R.id
                .chatroom_user_notify);

        ServiceLocator.register(roomEventListener);

        // Room info is queried only after the listener is registered and the components are found,
        // because the result updates both.
        handleCurrentIntent();
    }

    /**
     * RESULT_OK is set before finish so the caller can tell that the user closed the room on
     * purpose.
     */
    void onCloseClick(View v) {
        this.setResult(RESULT_OK);
        finish();
    }

    void onMoreClick(View v) {
        showMoreMenu();
    }

    void onShareClick(View v) {
        // Needs a running room in ChatroomService.
        String roomName = ServiceLocator.get(ChatroomService.class).getRunningRoom().getSnapshot().getName();
        UserProfileNavigator.openProfile(getAppContext(), roomId, ownerId, roomName);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    @Override
    protected boolean canFitSystemWindows() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.e(TAG, "onNewIntent");
    }

    /**
     * onNewIntent only logs, so a new intent sent to a running instance never reaches this method.
     */
    private void handleCurrentIntent() {
        handleIntent(getIntent());
    }

    /**
     * Does nothing while logged out or with an invalid config, so the screen then keeps its empty
     * title and seats. Otherwise the room info result is handled on the main thread by
     * RoomInfoSubscriber, and the subscription is added to subscriptions.
     */
    private void handleIntent(Intent intent) {
        Logger.e(TAG, "handleIntent");
        LoginProvider account = ServiceLocator.get(LoginProvider.class);
        if (!account.isLoggedIn() || !account.isConfigValid()) {
            return;
        }

        Observable<CRRoomSnapshot> resp = ServiceLocator.get(ChatroomService.class).queryChatroomInfo(roomId);
        subscriptions.add(resp.observeOn(SchedulerProvider.mainThread()).subscribe(new RoomInfoSubscriber(this)));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chatroom;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume is reported to EventTracker with the numeric id 4609.
        EventTracker.track(this, 4609);
        // The room screen counts as resumed until onPause clears the flag.
        ServiceLocator.get(ChatroomService.class).setRoomScreenResumed(true);
    }

    @Override
    protected void onPause() {
        // The leave event is tracked only while a room is running, and the room name is built from
        // the running room's snapshot and the owner info if it is loaded.
        if (ServiceLocator.get(ChatroomService.class).hasRunningRoom()) {
            CRRoom room = ServiceLocator.get(ChatroomService.class).getRunningRoom();
            EventTracker.trackRoomLeave(this, roomId,
                    ChatRoomManager.buildRoomName(room.getSnapshot().getName(), ownerInfo));
        }
        // Cleared before super.onPause, matching the set in onResume, so the service never sees
        // the screen as resumed while it is paused.
        ServiceLocator.get(ChatroomService.class).setRoomScreenResumed(false);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; it is also reached when onCreate finished
        // early for a zero room id.
        ServiceLocator.unregister(roomEventListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // give first click priority to micSeatComponent
        if (!micSeatComponent.closeTopicEditor()) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean shouldShowChatroomWindow() {
        return false;
    }

    @Override
    protected void onLinkStateChanged(LinkState newState) {
        super.onLinkStateChanged(newState);
        if (newState == LinkState.CONNECTED) {
        } else if (newState == LinkState.DISCONNECTED) {
        }
    }

    /**
     * Skips the whole update when StringUtils.isEmpty reports the snapshot as empty. The owner
     * check runs before the UI updates so later menu and leave logic see the right role. Mic seats
     * are updated only when the component was found.
     */
    void applyRoomSnapshot(CRRoomSnapshot snapshot) {
        if (!StringUtils.isEmpty(snapshot)) {
            ownerId = snapshot.getOwner();
            // An exact uid match makes this user the owner; every other uid, including 0, is a
            // guest.
            isOwner = ServiceLocator.get(LoginProvider.class).getUid() == ownerId;
            loadOwnerInfo();
            showOnlineNumber(snapshot.getOnline());
            // On the first snapshot ownerInfo is usually still null, so an empty name shows as
            // empty until showRoomTitle is called again.
            showRoomTitle(ChatRoomManager.buildRoomName(snapshot.getName(), ownerInfo));
            showLockState(snapshot.isLocked());
            if (micSeatComponent != null) {
                micSeatComponent.setTopic(snapshot.getSubject());
                micSeatComponent.updateSeats(snapshot.getSeat());
            }
        }
    }

    private void loadOwnerInfo() {
        // Fetches at most once: nothing is fetched for owner id 0 or once ownerInfo is set; the
        // result is delivered to UserInfoCallback.
        if (ownerId != 0 && ownerInfo == null) {
            ServiceLocator.get(UserService.class).getUserAsync(ownerId, true, false, new UserInfoCallback(this));
        }
    }

    public boolean isOwner() {
        return isOwner;
    }

    void showOnlineNumber(int onlineNum) {
        // A negative count is shown as 0, so -3 online shows as 0.
        if (onlineNum < 0) {
            onlineNum = 0;
        }
        mChatroomTopbar.getChatoomSecondTitle().setText(getString(R.string.chatroom_online_number, onlineNum));
    }

    void showRoomTitle(String title) {
        String chatRoomTitle = title;
        // An empty title is replaced by the owner's nickname plus a fixed suffix, but only once
        // the owner info has loaded; otherwise the empty title is shown as is.
        if (StringUtils.isEmpty(title) && ownerInfo != null) {
            chatRoomTitle = ownerInfo.getNickName() + " 的房间";
        }
        mChatroomTopbar.getChatroomFirstTitle().setText(chatRoomTitle);
    }

    void showLockState(boolean isLock) {
        // The lock icon goes on the right of the first title; passing all zeros removes any
        // drawable set earlier.
        if (isLock) {
            mChatroomTopbar.getChatroomFirstTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_room_lock, 0);
        } else {
            mChatroomTopbar.getChatroomFirstTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    final void confirmLeaveRoom() {
        // The owner must confirm in a dialog handled by ConfirmDialogListener, while a guest
        // leaves at once.
        if (isOwner()) {
            String tipInfo = "退出后房间将从房间列表移除";
            String confirmTip = "退出";
            String negativeText = "取消";
            getDialog().showConfirmDialog(tipInfo, confirmTip, negativeText, new ConfirmDialogListener(this));
        } else {
            execLeaveRoom();
        }
    }

    final void execLeaveRoom() {
        Logger.e(TAG, "execLeaveRoom");
        // Leaving this room goes through leaveRoom. The outcome goes to LeaveRoomSubscriber.
        Observable<Boolean> resp = ServiceLocator.get(ChatroomService.class).leaveRoom(roomId);
        // The subscription is added to subscriptions; LeaveRoomSubscriber receives the result on
        // the main thread.
        subscriptions.add(resp.observeOn(SchedulerProvider.mainThread()).subscribe(new LeaveRoomSubscriber(this)));
    }

    void handleLeaveResult(boolean exitSucc) {
        // The leave result arrives asynchronously, so the activity may already be gone; then
        // neither finish nor a toast is attempted.
        if (!isActivityAlive()) {
            return;
        }
        if (exitSucc) {
            finish();
        } else {
            showShortToast("退出房间失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of select user for on mic
        if (requestCode == 32772) {
            if (resultCode == RESULT_OK) {
                // Both branches read data without a null check, so a RESULT_OK reply must carry an
                // intent.
                UserInfo user = (UserInfo)data.getParcelableExtra("extra_selected_userinfo");
                if (user != null) {
                    onUserSelectedForMic(user);
                }
            }
        } else if (requestCode == REQUEST_GIFT) {
            if (resultCode == RESULT_OK) {
                // Missing extras fall back to 0 for count and user, which sendGiftOnMic then
                // rejects.
                GiftItem item = (GiftItem)data.getParcelableExtra("extra_giftitem");
                int giftCount = data.getIntExtra("extra_count", 0);
                long userId = data.getLongExtra("extra_userId", 0);
                sendGiftOnMic(item, userId, giftCount);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftEvent(GiftEvent event) {
        if (event.event != GiftEvent.Event.NTY_RECEIVED_GIFT) {
        }
    }

    // send gift animation from source user to dest user, falling back to the topbar
    void sendGiftToUser(GiftItem giftItem, long sourceUserId, long destUserId, int giftCount) {
        if (giftItem == null || sourceUserId == 0 || destUserId == 0 || giftCount == 0) {
            return;
        }
        // Either side may be off the mic seats; that side then falls back to the topbar, so a gift
        // between two users with no seats flies from the topbar to itself.
        ViewGroup sourceView = micSeatComponent.findMicSeatByUserId(sourceUserId);
        ViewGroup destView = micSeatComponent.findMicSeatByUserId(destUserId);
        queueGiftAnimation(sourceView == null ? mChatroomTopbar : sourceView, destView == null
                ? mChatroomTopbar : destView, giftItem, giftCount);
    }

    // send gift shows animation from me to dest [on mic]
    private void sendGiftOnMic(GiftItem giftItem, long destUserId, int giftCount) {
        // Rejects a missing item, user 0 and a count of 0; the sender is always the logged-in
        // user.
        if (giftItem == null || destUserId == 0 || giftCount == 0) {
            return;
        }
        MicSeatView destView = micSeatComponent.findMicSeatByUserId(destUserId);
        MicSeatView sourceView = micSeatComponent
                .findMicSeatByUserId(ServiceLocator.get(LoginProvider.class).getUid());
        queueGiftAnimation(sourceView == null ? mChatroomTopbar : sourceView, destView == null
                ? mChatroomTopbar : destView, giftItem, giftCount);
    }

    private void onUserSelectedForMic(UserInfo selectUser) {
        if (waitingBaoSeat == null) {
            Logger.e(TAG, "onSelectedUserWhenBaoOnMic# but waitingBaoOnMicSeat not valid");
            showShortToast("此座位已有人");
            return;
        }

        if (waitingBaoSeat.isOnMic()) {
            showShortToast("此座位已有人");
            return;
        }

        // The request is sent for the selected user and the waiting seat's number;
        // TakeSeatToastSubscriber receives the outcome on the main thread.
        Subscription resp = ServiceLocator.get(ChatroomService.class)
                .takeSeat(selectUser.getUid(), waitingBaoSeat.getNum())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new TakeSeatToastSubscriber(this));
        subscriptions.add(resp);

        // Cleared as soon as the request is sent, whatever its outcome, so a later selection fails
        // until a seat is set again.
        waitingBaoSeat = null;
    }

    /**
     * Each item carries its ButtomItemTag ordinal as its id, so dialogItemListener tells the
     * actions apart by enum position.
     */
    private void showMoreMenu() {
        List<DialogItem> items = new ArrayList<>();

        if (isOwner) {

            DialogItem itemExit = new DialogItem("退出房间", ButtomItemTag.EXIT_ROOM.ordinal(), null,
                    dialogItemListener);
            DialogItem itemModifyName = new DialogItem("修改房间名", ButtomItemTag.MODIFY_ROOM_NAME.ordinal(), null,
                    dialogItemListener);
            DialogItem itemLock = new DialogItem("房间上锁", ButtomItemTag.LOCK_ROOM.ordinal(), null, dialogItemListener);
            DialogItem itemUnlock = new DialogItem("房间解锁", ButtomItemTag.UNLOCK_ROOM.ordinal(), null,
                    dialogItemListener);

            items.add(itemExit);
            items.add(itemModifyName);
            // Reads the running room's snapshot, so this path needs a running room in
            // ChatroomService; exactly one of lock or unlock is shown, matching the current lock
            // state.
            if (ServiceLocator.get(ChatroomService.class).getRunningRoom().getSnapshot().isLocked()) {
                items.add(itemUnlock);
            } else {
                items.add(itemLock);
            }
        } else {
            DialogItem itemExit = new DialogItem("退出房间", ButtomItemTag.EXIT_ROOM.ordinal(), null,
                    dialogItemListener);
            DialogItem ownerInfo = new DialogItem("房主资料", ButtomItemTag.SHOW_OWNER_USERINFO.ordinal(), null,
                    dialogItemListener);
            DialogItem itemReport = new DialogItem("举报房间", ButtomItemTag.REPORT_ROOM.ordinal(), null,
                    dialogItemListener);
            items.add(itemExit);
            items.add(ownerInfo);
            items.add(itemReport);
        }

        getDialog().showBottomMenu(items, "取消");
    }

    private void queueGiftAnimation(View sourceView, View destView, GiftItem giftItem, int giftCount) {

        if (sourceView == null || destView == null || giftItem == null) {
            return;
        }

        // The overlay is created lazily and attached to parentView only when it is not already a
        // child, so repeated gifts share one full-size overlay.
        if (giftAnimateView == null) {
            giftAnimateView = new GiftAnimateView(this);
        }

        if (parentView.indexOfChild(giftAnimateView) == -1) {
            parentView.addView(giftAnimateView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT));
        }

        // The listener is replaced on every call, so only the latest one is attached.
        giftAnimateView.setOnAnimationListener(new GiftAnimationListener(this));

        // Each repeat is posted on the overlay with a growing delay; for a count of 188 that is 18
        // animations, the last starting at 8500 ms.
        int num = getGiftRepeatCount(giftCount);
        for (int index = 0; index < num; index++) {
            giftAnimateView.postDelayed(() -> playGiftAnimation(sourceView, destView, giftItem),
                    index * GIFT_DELAY_MS);
        }
    }

    void playGiftAnimation(View sourceView, View destView, GiftItem item) {
        addAnimationChildView(sourceView, destView, item);
    }

    /**
     * Only the counts 10, 30, 66, 188, 520 and 1314 repeat, as giftCount / 10 with integer
     * division: 66 gives 6, 1314 gives 131, and any other count gives one animation.
     */
    private int getGiftRepeatCount(int giftCount) {

        int repeatCount = 1;

        switch (giftCount) {
            case 10:
                repeatCount = giftCount / 10;
                break;
            case 66:
                repeatCount = giftCount / 10;
                break;
            case 30:
                repeatCount = giftCount / 10;
                break;
            case 188:
                repeatCount = giftCount / 10;
                break;
            case 520:
                repeatCount = giftCount / 10;
                break;
            case 1314:
                repeatCount = giftCount / 10;
                break;

        }
        return repeatCount;

    }

    private void addAnimationChildView(View sourceView, View destView, GiftItem giftItem) {
        Logger.e(TAG, "addAnimationChildView");
        // Posted animations can run after the activity or overlay is gone, so this check drops
        // them.
        if (!isActivityAlive() || parentView == null || giftAnimateView == null) {
            return;
        }

        // All points are window coordinates minus the parent's window offset, which makes them
        // relative to parentView where the overlay sits. Subtracting half the icon size centres
        // the icon on each point, and the extra 10 pixels lift it up. For example, a seat centre
        // at x=300 with a parent offset of 0 and an 80 px icon starts at x=260.
        int iconWidth = getResources().getDimensionPixelSize(R.dimen.animator_gift_size);
        int[] parentOffset = getWindowLocation(parentView);
        int[] sourcePoint = getWindowCenter(sourceView);
        int[] midPoint = getWindowCenter(parentView);
        int[] targetPoint = getWindowCenter(destView);

        // animator center location relative to source
        int xStart = sourcePoint[0] - parentOffset[0] - iconWidth / 2;
        int yStart = sourcePoint[1] - parentOffset[1] - iconWidth / 2 - 10;

        // mid position
        int xMid = midPoint[0] - parentOffset[0] - iconWidth / 2;
        int yMid = midPoint[1] - parentOffset[1] - iconWidth / 2 - 10;

        // dest position
        int xEnd = targetPoint[0] - parentOffset[0] - iconWidth / 2;
        int yEnd = targetPoint[1] - parentOffset[1] - iconWidth / 2 - 10;

        // The icon flies from the source seat through the centre of parentView to the destination
        // seat.
        giftAnimateView.startGiftAnimation(giftItem.getFitImage(), xStart, yStart, xMid, yMid, xEnd, yEnd,
                SCALE_START, SCALE_END, ANIM_DURATION_MS, ANIM_FLY_MS, ANIM_FADE_MS);// 多个动画效果集合

    }

    private int[] getWindowLocation(View view) {
        int location[] = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    /**
     * Adds half the size to the top-left corner, truncated to int: a view at x=100 with width 51
     * gives a centre x of 150.
     */
    private int[] getWindowCenter(View view) {
        int location[] = new int[2];
        view.getLocationInWindow(location);

        location[0] = (int)(location[0] + view.getWidth() / 2f);
        location[1] = (int)(location[1] + view.getHeight() / 2f);
        return location;
    }

    /**
     * Menu item ids are these ordinals, so reordering the constants changes the id every item
     * sends to the listener.
     */
    enum ButtomItemTag {
        EXIT_ROOM, REPORT_ROOM, SHOW_OWNER_USERINFO, LOCK_ROOM, UNLOCK_ROOM, MODIFY_ROOM_NAME
    }

}
