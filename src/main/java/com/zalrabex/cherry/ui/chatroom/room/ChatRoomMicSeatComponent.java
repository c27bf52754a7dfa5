/*
 * Fragment that shows a chat room's topic and nine mic seats and turns taps on them into menus and
 * room actions. Seat data lives in the seats SparseArray keyed by seat number. initViews fills
 * placeholders, draws them, then applies the running room's topic and seats; updateSeats later
 * replaces entries and redraws them through updateMicSeatView, which picks the view with
 * getMicSeatView. Seat taps go from onClick to onSeatTapped to a role-dependent menu whose items
 * share dialogListener. Room changes are ChatroomService calls whose results arrive on the
 * SchedulerProvider scheduler, and roomEventListener is registered only between onStart and
 * onStop.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.model.user.UserCache;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.ui.BaseActivity;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.chatroom.view.MicSeatView;
import com.zalrabex.cherry.ui.common.widget.dialog.DialogItem;
import com.zalrabex.framework.percentsupportextends.PercentLinearLayout;
import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.KeyboardUtils;
import com.zalrabex.framework.utils.Preconditions;
import com.zalrabex.framework.utils.StringUtils;

import chatroom.ChatRoomManager;
import chatroom.ChatroomService;
import logging.Logger;
import scheduler.SchedulerProvider;
import core.RoomEventListener;
import service.ServiceLocator;
import util.EmptySubscriber;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomMicSeatComponent extends BaseFragment {
    /**
     * Prefixes the class name with ChatRoomManager.TAG so this fragment's log lines carry the chat
     * room tag.
     */
    static final String LOG_TAG = ChatRoomManager.TAG + "_" + ChatRoomMicSeatComponent.class.getSimpleName();

    private static final int MAX_SEAT_COUNT = 12;
    /**
     * Seat 0 plus eight others makes 9, matching the nine MicSeatView fields and the 0..8 cases in
     * onClick and getMicSeatView; getSeat and updateMicSeatView reject indexes outside
     * 0..seatCount-1.
     */
    static int seatCount = 1 + 8;


    @BindView(R.id.img_topic_speaker)
    ImageView imgTopicSpeaker;
    @BindView(R.id.txt_topic)
    TextView txtTopic;
    @BindView(R.id.layout_display_topic)
    LinearLayout layoutDisplayTopic;
    @BindView(R.id.edit_text_topic)
    EditText editTextTopic;
    @BindView(R.id.tv_input_topic_tip)
    TextView tvInputTopicTip;
    @BindView(R.id.btn_topic_save)
    Button btnTopicSave;
    @BindView(R.id.layout_modify_topic)
    LinearLayout layoutModifyTopic;
    @BindView(R.id.layout_topic)
    FrameLayout layoutTopic;

    @BindView(R.id.first_micseat)
    PercentLinearLayout firstMicseat;
    @BindView(R.id.second_micseat)
    PercentLinearLayout secondMicseat;
    @BindView(R.id.micseat_zero)
    MicSeatView micseatZero;
    @BindView(R.id.micseat_one)
    MicSeatView micseatOne;
    @BindView(R.id.micseat_two)
    MicSeatView micseatTwo;
    @BindView(R.id.micseat_three)
    MicSeatView micseatThree;
    @BindView(R.id.micseat_four)
    MicSeatView micseatFour;
    @BindView(R.id.micseat_five)
    MicSeatView micseatFive;
    @BindView(R.id.micseat_six)
    MicSeatView micseatSix;
    @BindView(R.id.micseat_seven)
    MicSeatView micseatSeven;
    @BindView(R.id.micseat_eight)
    MicSeatView micseatEight;
    @BindView(R.id.chatroom_mic_component)
    RelativeLayout chatroomMicComponent;

    /**
     * Keyed by seat number; initViews fills keys 0..8 with placeholders and updateSeats overwrites
     * entries as room data arrives, so lookups by number keep working.
     */
    SparseArray<CRRoomSnapshot.Seat> seats = new SparseArray<>();

    private RoomActionCallback listener;

    /**
     * 麦位点击事件
     * @param view
     */
    @OnClick({R.id.micseat_zero, R.id.micseat_one, R.id.micseat_two, R.id.micseat_three, R.id.micseat_four, R.id.micseat_five, R.id.micseat_six, R.id.micseat_seven, R.id.micseat_eight})
    public void onClick(View view) {
        // Maps each seat view to its fixed index; any other id matches no case and nothing
        // happens.
        switch (view.getId()) {
            case R.id.micseat_zero:
                onSeatTapped(getSeat(0));
                break;
            case R.id.micseat_one:
                onSeatTapped(getSeat(1));
                break;
            case R.id.micseat_two:
                onSeatTapped(getSeat(2));
                break;
            case R.id.micseat_three:
                onSeatTapped(getSeat(3));
                break;
            case R.id.micseat_four:
                onSeatTapped(getSeat(4));
                break;
            case R.id.micseat_five:
                onSeatTapped(getSeat(5));
                break;
            case R.id.micseat_six:
                onSeatTapped(getSeat(6));
                break;
            case R.id.micseat_seven:
                onSeatTapped(getSeat(7));
                break;
            case R.id.micseat_eight:
                onSeatTapped(getSeat(8));
                break;
        }
    }

    /**
     * Which menu opens depends on two things: whether the seat is occupied and whether the current
     * user owns the running room. For anyone else, tapping an empty seat 0 does nothing. Any other
     * empty seat shows a toast when it is locked and requests the seat for the current user when
     * it is not.
     */
    private void onSeatTapped(CRRoomSnapshot.Seat seat) {
        boolean isRoomOwner = ServiceLocator.get(ChatroomService.class).isCurrentUserRoomOwner();
        if (!seat.isOnMic()) {
            if (isRoomOwner) {
                showEmptySeatMenu(seat);
            } else if (seat.getNum() != 0) {
                if (seat.isLock()) {
                    showToast("此座位已封闭");
                } else {
                    requestSeat(seat.getNum());
                }
            }
        } else {
            // For an occupied seat, the owner gets the self menu on their own seat and the
            // moderation menu on anyone else's. Everyone else gets the off-mic menu on their own
            // seat and the member menu, with the follow item, on any other seat.
            if (isRoomOwner) {
                if (ServiceLocator.get(LoginProvider.class).isCurrentUser(seat.getUserId())) {
                    showSelfMenu();
                } else {
                    showOnMicMenu(seat);
                }
            } else {
                if (ServiceLocator.get(LoginProvider.class).isCurrentUser(seat.getUserId())) {
                    showOffMicMenu();
                } else {
                    showMemberMenu(true, seat);
                }
            }
        }
    }

    public CRRoomSnapshot.Seat getSeat(int index) {
        // For example index 9 fails the check since seatCount is 9; a valid index returns whatever
        // seats holds for that number, which after initViews is at least a placeholder.
        Preconditions.checkArgument(index >= 0 && index < seatCount, "index:" + index);
        return seats.get(index);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement RoomActionCallback; it is checked before the cast stores it as
        // listener.
        Preconditions.checkInstance(RoomActionCallback.class, context);
        listener = AppUtils.cast(RoomActionCallback.class, context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Activity overload applies the same requirement, so listener is set whichever
        // onAttach the platform calls.
        Preconditions.checkInstance(RoomActionCallback.class, activity);
        listener = AppUtils.cast(RoomActionCallback.class, activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so room events reach this fragment only while it
        // is started.
        ServiceLocator.register(roomEventListener);
    }


    @Override
    public void onStop() {
        // Unregistered before super.onStop so no room event is handled while the fragment is
        // stopping.
        ServiceLocator.unregister(roomEventListener);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mic_component, container, false);
        // Binding right after inflation fills every @BindView field; the rest of this class uses
        // those fields without null checks.
        ButterKnife.bind(this, view);
        return view;
    }

    public boolean closeTopicEditor() {
        // Returns true only when the editor was open and has now been swapped back to the display
        // layout; otherwise the views are untouched and false means nothing was closed.
        if (layoutModifyTopic.getVisibility() == View.VISIBLE) {
            ViewUtils.setVisibility(layoutDisplayTopic, View.VISIBLE);
            ViewUtils.setVisibility(layoutModifyTopic, View.GONE);
            return true;
        }
        return false;
    }


    /**
     * Empty interface that the host activity must implement; both onAttach overloads enforce it.
     */
    public interface RoomActionCallback {

    }

    /**
     * Per-fragment cache of user info used for seat avatars, nicknames and kick confirmation;
     * loadMissingUserInfo and requestKickUser fetch into it.
     */
    private UserCache userInfoCache = new UserCache();

    /**
     * Created with the fragment and registered only while it is started; see onStart and onStop.
     */
    private RoomEventListener roomEventListener = new MicSeatRtcEventHandler(this);


    @Override
    protected void initViews() {
        // Placeholders are rebuilt only when seats is empty or doesn't hold exactly seatCount
        // entries; a full existing set is kept and redrawn below.
        if (StringUtils.isEmpty(seats) || seats.size() != seatCount) {
            for (int i = 0; i < seatCount; i++) {
                CRRoomSnapshot.Seat seat = new CRRoomSnapshot.Seat();
                seat.setNum(i);
                seats.put(i, seat);
            }
        }

        // Every stored seat is drawn before any room data is read; the running room's snapshot
        // below then overrides the topic and the seats.
        refreshSeatRipples(seats);
        bindListeners();
        //显示topic
        CRRoom currentRoom = ServiceLocator.get(ChatroomService.class).getRunningRoom();
        // Without a running room or a snapshot, the seats drawn above stay as they are and the
        // topic is left unset.
        if (currentRoom == null) {
            return;
        }
        CRRoomSnapshot CRRoomSnapshot = currentRoom.getSnapshot();
        if (CRRoomSnapshot == null) {
            return;
        }
        setTopic(CRRoomSnapshot.getSubject());
        dispatchSeatChanges(CRRoomSnapshot.getSeat());
    }

    private void bindListeners() {
        // The topic area's listeners are set in code rather than through @OnClick; each is built
        // on this fragment.
        layoutDisplayTopic.setOnClickListener(MicSeatClickListener.create(this));
        editTextTopic.addTextChangedListener(new TopicTextWatcher(this));
        btnTopicSave.setOnClickListener(MicSeatTapListener.create(this));
    }

    /**
     * Editing is allowed only for the owner of the running room. Focus and the keyboard are
     * requested 200 ms later, after setTopicEditing has switched the edit layout to visible.
     */
    void onSpeakerTopicClick(View v) {
        if (ServiceLocator.get(ChatroomService.class).isCurrentUserRoomOwner()) {
            setTopicEditing(true);
            getHandler().postDelayed(MicSeatRunnable.create(this), 200);
        }
    }

    final void focusTopicInput() {
        // Focus is requested before the keyboard is shown so the soft input attaches to the topic
        // field.
        editTextTopic.requestFocus();
        KeyboardUtils.showSoftInput(getActivity(), editTextTopic);
    }

    void saveTopic(View v) {
        // Compares the displayed topic with the typed one; the displayed text may be the default
        // string that setTopic puts in for an empty topic.
        String topicValue = txtTopic.getText().toString();
        String input = editTextTopic.getText().toString();

        // Example: the display shows the default topic and the field is empty, so a toast shows
        // and the editor closes. If a real topic is shown, an empty field passes both checks and
        // is sent as an empty topic.
        if ((getString(R.string.chatroom_default_topic).equals(topicValue)) && StringUtils.isEmpty(input)) {
            showToast("话题内容没有变化");
            setTopicEditing(false);
            return;
        }

        // Example: display "music" and input "music" give the toast and close the editor without
        // any request.
        if (TextUtils.equals(topicValue, input)) {
            showToast("话题内容没有变化");
            setTopicEditing(false);
            return;
        }

        // Only a changed topic reaches the service. The editor is not closed here, and the
        // outcome, together with the sent text, goes to ModifyTopicSubscriber on the
        // SchedulerProvider scheduler.
        ServiceLocator.get(ChatroomService.class).setRoomTopic(input)
                .observeOn(SchedulerProvider.get())
                .subscribe(new ModifyTopicSubscriber(this, input));
    }

    void setTopicEditing(boolean isEdit) {
        // The two layouts are always set together, so exactly one of display and editor is
        // visible.
        ViewUtils.setVisibility(layoutDisplayTopic, isEdit ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(layoutModifyTopic, isEdit ? View.VISIBLE : View.GONE);
    }


    /**
     * 自己跟自己交互时
     * <p>
     * 下麦旁听，个人资料
     */
    private void showOffMicMenu() {
        // Items carry an enum ordinal as their id plus a payload; both items here act on the
        // current user, so the payload is null.
        List<DialogItem> items = new ArrayList<>();
        //下麦旁听
        DialogItem offMicItem = new DialogItem("下麦旁听",
                ButtomItemTag.OFF_MIC.ordinal(),
                null,
                dialogListener);
        //个人资料
        DialogItem userinfoItem = new DialogItem("我的资料", ButtomItemTag.SELF_USERINFO.ordinal(),
                null, dialogListener);
        items.add(offMicItem);
        items.add(userinfoItem);
        getDialog().showMenu(items, "取消");
    }

    /**
     * 与麦上其他用户交互时
     * <p>
     * 送礼物，个人资料，关注
     *
     * @param member
     */
    private void showMemberMenu(boolean isFriend, final CRRoomSnapshot.Seat member) {
        List<DialogItem> items = new ArrayList<>();
        //送礼物
        DialogItem giftItem = new DialogItem("送礼物", ButtomItemTag.SEND_GIFT.ordinal(),
                member.getUserId(), dialogListener);
        //个人资料
        DialogItem userinfoItem = new DialogItem("看资料", ButtomItemTag.SHOW_USER_INFO.ordinal(),
                member.getUserId(), dialogListener);
        items.add(giftItem);
        items.add(userinfoItem);

        // The only caller passes true, so a seat tap always includes the follow item.
        if (isFriend) {
            //关注
            items.add(new DialogItem("关注他", ButtomItemTag.FOLLOW.ordinal(),
                    member.getUserId(), dialogListener));
        }

        getDialog().showMenu(items, "取消");
    }

    /**
     * 座位上无人时
     * <p>
     * 抱用户上麦，封闭/解封此座位
     *
     * @param micseat
     */
    private void showEmptySeatMenu(final CRRoomSnapshot.Seat micseat) {
        // Unlike the user menus, these items carry the whole seat as payload rather than a user
        // id.
        List<DialogItem> items = new ArrayList<>();
        //抱用户上麦
        DialogItem baoItem = new DialogItem("抱用户上麦", ButtomItemTag.BAO_ON_MIC.ordinal(),
                micseat, dialogListener);
        //封闭此座位
        DialogItem closeItem = new DialogItem("封闭此座位", ButtomItemTag.LOCK_SEAT.ordinal(),
                micseat, dialogListener);
        //解封此座位
        DialogItem openItem = new DialogItem("解封此座位", ButtomItemTag.UNLOCK_SEAT.ordinal(),
                micseat, dialogListener);
        items.add(baoItem);
        // Only one of lock and unlock is offered, matching the seat's current lock state; the
        // other item is built but not added.
        if (micseat.isLock()) {
            items.add(openItem);
        } else {
            items.add(closeItem);
        }
        getDialog().showMenu(items, "取消");
    }

    /**
     * 自己跟自己身份交互时
     * <p>
     * 个人资料
     */
    private void showSelfMenu() {
        List<DialogItem> items = new ArrayList<>();
        //个人资料
        DialogItem userinfoItem = new DialogItem("我的资料", ButtomItemTag.SELF_USERINFO.ordinal(),
                null, dialogListener);
        items.add(userinfoItem);
        getDialog().showMenu(items, "取消");
    }


    /**
     * 与麦上其他用户交互时
     * <p>
     * 送礼，看资料，禁麦/解除禁麦，设为旁听，踢出房间
     *
     * @param member
     */
    private void showOnMicMenu(final CRRoomSnapshot.Seat member) {
        List<DialogItem> items = new ArrayList<>();
        //送礼物
        DialogItem giftItem = new DialogItem("送礼物",
                ButtomItemTag.SEND_GIFT.ordinal(),
                member.getUserId(),
                dialogListener);
        //个人资料
        DialogItem userinfoItem = new DialogItem("看资料",
                ButtomItemTag.SHOW_USER_INFO.ordinal(),
                member.getUserId(),
                dialogListener);
        items.add(giftItem);
        items.add(userinfoItem);
        //解除禁麦|禁麦
        if (member.isMicForbit()) {
            DialogItem openBanItem = new DialogItem("解除禁麦",
                    ButtomItemTag.DISMISS_FORBIT_MIC.ordinal(),
                    member.getUserId(),
                    dialogListener);
            items.add(openBanItem);
        } else {
            DialogItem banItem = new DialogItem("禁麦",
                    ButtomItemTag.FORBIT_MIC.ordinal(),
                    member.getUserId(),
                    dialogListener);
            items.add(banItem);
        }

        //设为旁听
        DialogItem offMicItem = new DialogItem("设为旁听",
                ButtomItemTag.SET_KICKOUT_SEAT.ordinal(),
                member.getUserId(),
                dialogListener);
        //踢出房间
        DialogItem kickoutItem = new DialogItem("踢出房间",
                ButtomItemTag.KICKOUT_ROOM.ordinal(),
                member, dialogListener);

        // The kick item alone carries the whole seat, the type requestKickUser takes; the other
        // items here carry the user id.
        items.add(offMicItem);
        items.add(kickoutItem);
        getDialog().showMenu(items, "取消");
    }


    /**
     * Shared by every menu above and assigned at construction, so it exists before any menu can be
     * shown.
     */
    private DialogItem.ButtonListener dialogListener = new SeatMenuActionListener(this);

    /**
     * For the room owner the topic area is always visible, and an empty topic shows the default
     * string. For anyone else, an empty topic makes the area INVISIBLE, which keeps its space in
     * the layout.
     */
    public void setTopic(String topic) {
        if (ServiceLocator.get(ChatroomService.class).isCurrentUserRoomOwner()) {
            ViewUtils.setVisibility(layoutTopic, View.VISIBLE);
            if (StringUtils.isEmpty(topic)) {
                txtTopic.setText(R.string.chatroom_default_topic);
            } else {
                txtTopic.setText(topic);
            }
        } else {
            if (StringUtils.isEmpty(topic)) {
                ViewUtils.setVisibility(layoutTopic, View.INVISIBLE);
                txtTopic.setText(topic);
            } else {
                ViewUtils.setVisibility(layoutTopic, View.VISIBLE);
                txtTopic.setText(topic);
            }
        }

    }

    /**
     * Walks seats by position, reading each key, and returns the view of the first on-mic seat
     * whose user id matches; returns null when no seat does, for example when that user is not
     * seated.
     */
    public MicSeatView findMicSeatByUserId(long userId) {
        for (int i = 0, size = seats.size(); i < size; i++) {
            int key = seats.keyAt(i);
            CRRoomSnapshot.Seat micseat = seats.get(key);
            if (StringUtils.isEmpty(micseat)) {
                continue;
            }
            if (micseat.isOnMic() && micseat.getUser().getUserId() == userId) {
                return getMicSeatView(micseat.getNum());
            }
        }
        return null;
    }

    void refreshSpeakingState(long userId) {
        Logger.e(LOG_TAG, "updateSpeakingStateFromUserId#userId:" + userId);
        // Subscribes MicSeatSeatCallback, built with userId, to the Seat observable from
        // createSpeakingObservable; both the subscription and the delivery use
        // SchedulerProvider.get().
        createSpeakingObservable()
                .subscribeOn(SchedulerProvider.get())
                .observeOn(SchedulerProvider.get())
                .subscribe(MicSeatSeatCallback.create(this, userId));
    }

    public void updateSeats(List<CRRoomSnapshot.Seat> newSeats) {
        // An empty list, as StringUtils judges it, changes nothing.
        if (StringUtils.isEmpty(newSeats)) {
            return;
        }

        // Missing user info is requested before drawing, so the views are first drawn from
        // whatever the cache already holds.
        loadMissingUserInfo(newSeats);
        for (CRRoomSnapshot.Seat seatData : newSeats) {
            int index = seatData.getNum();
            // Seats numbered outside 0..8 are skipped, e.g. num 9 with seatCount 9, so they never
            // reach updateMicSeatView's check or the seats array.
            if (index < 0 || index >= seatCount) {
                continue;
            }
            seats.put(seatData.getNum(), seatData);
            updateMicSeatView(index, seatData);
        }
    }


    void startRippleIfSpeaking(long userId, CRRoomSnapshot.Seat micSeat) {
        // Only an on-mic seat held by userId starts its ripple; a null view from a number with no
        // seat view is skipped.
        if (micSeat.isOnMic() && micSeat.getUser().getUserId() == userId) {
            MicSeatView seatView = getMicSeatView(micSeat.getNum());
            if (seatView != null) {
                Logger.e(LOG_TAG, "updateSpeakingStateFromUserId#startRipple");

                seatView.startRipple();
            }
        }
    }

    private rx.Observable<CRRoomSnapshot.Seat> createSpeakingObservable() {
        return rx.Observable.create(new SeatsOnSubscribe(this));
    }

    private void requestSeat(int seatId) {
        // Asks the service to seat the current user at seatId; TakeSeatFailSubscriber receives the
        // outcome on the SchedulerProvider scheduler.
        ServiceLocator.get(ChatroomService.class)
                .takeSeat(ServiceLocator.get(LoginProvider.class).getUid(), seatId)
                .observeOn(SchedulerProvider.get())
                .subscribe(new TakeSeatFailSubscriber(this));
    }

    /**
     * 下麦
     */
    final void leaveMicSeat() {
        // offSeat takes only the current user's id, no seat number; OffSeatSubscriber receives the
        // result.
        ServiceLocator.get(ChatroomService.class).offSeat(
                ServiceLocator.get(LoginProvider.class).getUid())
                .observeOn(SchedulerProvider.get())
                .subscribe(new OffSeatSubscriber(this));
    }


    /**
     * 用来恢复重建后，麦位的显示
     *
     * @param seats
     */
    private void refreshSeatRipples(SparseArray<CRRoomSnapshot.Seat> seats) {
        if (StringUtils.isEmpty(seats)) {
            return;
        }
        for (int i = 0, size = seats.size(); i < size; i++) {
            int key = seats.keyAt(i);
            CRRoomSnapshot.Seat micseat = seats.get(key);
            if (StringUtils.isEmpty(micseat)) {
                continue;
            }
            // Each stored seat is redrawn at its own key, so a rebuilt view shows the data that
            // seats still holds.
            updateMicSeatView(key, micseat);
        }
    }


    private void dispatchSeatChanges(List<CRRoomSnapshot.Seat> seatChanges) {
        // The map step does the per-seat work and EmptySubscriber ignores its results. With no
        // subscribeOn, Observable.from and map run on the calling thread at subscribe time, and
        // only delivery moves to the SchedulerProvider scheduler.
        rx.Observable.from(seatChanges)
                .map(new SeatIndexFunc(this))
                .observeOn(SchedulerProvider.get())
                .subscribe(new EmptySubscriber());
    }


    void updateMicSeatView(final int index, final CRRoomSnapshot.Seat micseat) {
        // Rejects indexes outside 0..seatCount-1, so getMicSeatView below finds one of the nine
        // views.
        Preconditions.checkArgument(index >= 0 && index < seatCount, "index:" + index);
        Logger.e(LOG_TAG, "updateChangedMicseat#index:" + index + ", micseat:" + micseat);
        //查询userInfo
        MicSeatView seatView = getMicSeatView(index);
        UserInfo info = null;
        String url = null;
        String nickName = null;
        // A seat reported as normal is reset, and seat 0 then gets its own avatar drawable instead
        // of the reset one.
        if (micseat.isNormal()) {
            seatView.resetSeat();
            if (index == 0) {
                seatView.getChatroomItemMicseatAvater().setImageResource(R.drawable.icon_chatroom_owner_likai_selector);
            }
        } else {
            // Otherwise info comes only from the cache; if it is missing, url and nickName stay
            // null and the seat is bound without them.
            info = userInfoCache.getCachedUser(micseat);
            if (info != null) {
                url = info.getFitAvater(7);
            }

            if (info != null) {
                nickName = info.getNickName();
            }
            seatView.bindSeat(micseat, url);
            seatView.bindMicState(micseat);
            // The owner flag is worked out per seat from that seat's user id, not from the current
            // user.
            seatView.bindNickname(micseat, ServiceLocator.get(ChatroomService.class).isRoomOwner(micseat.getUserId()), nickName);
        }
    }

    public MicSeatView getMicSeatView(int index) {
        // Indexes outside 0..8 match no case and return null.
        MicSeatView micSeatView = null;
        switch (index) {
            case 0:
                micSeatView = micseatZero;
                break;
            case 1:
                micSeatView = micseatOne;
                break;
            case 2:
                micSeatView = micseatTwo;
                break;
            case 3:
                micSeatView = micseatThree;
                break;
            case 4:
                micSeatView = micseatFour;
                break;
            case 5:
                micSeatView = micseatFive;
                break;
            case 6:
                micSeatView = micseatSix;
                break;
            case 7:
                micSeatView = micseatSeven;
                break;
            case 8:
                micSeatView = micseatEight;
                break;
        }
        return micSeatView;
    }

    private void loadMissingUserInfo(List<CRRoomSnapshot.Seat> seats) {
        if (StringUtils.isEmpty(seats)) {
            return;
        }
        List<CRRoomSnapshot.Seat> missingUserMicseats = new ArrayList<>();
        for (CRRoomSnapshot.Seat seatData : seats) {
            // Skips seats with no one on mic and users whose id is 0.
            if (!seatData.isOnMic() || seatData.getUser().getUserId() == 0) {
                continue;
            }
            // Example: seat 1 holds a cached user and seat 2 an uncached one, so only seat 2 is
            // fetched, in one batch with any other missing seats.
            if (userInfoCache.getCachedUser(seatData) == null) {
                missingUserMicseats.add(seatData);
            }
        }
        if (!StringUtils.isEmpty(missingUserMicseats)) {
            rx.Observable micseatListObservable = userInfoCache.fetchUsersByIds(missingUserMicseats, true, false);
            // The subscription is added to compositeSubscription, as in fetchUserProfile, and
            // UserListSubscriber receives the fetched result.
            compositeSubscription.add(micseatListObservable.observeOn(SchedulerProvider.get()).subscribe(new UserListSubscriber(this)));
        }
    }

    /**
     * 请某人出房间
     */
    public void requestKickUser(final CRRoomSnapshot.Seat seat) {
        // Cached info opens the confirmation at once; otherwise the user is fetched first and
        // KickUserSubscriber continues with the result.
        UserInfo info = userInfoCache.getCachedUser(seat);
        if (info == null) {
            userInfoCache.fetchUsers(seat, true, false).observeOn(SchedulerProvider.get()).subscribe(new KickUserSubscriber(this));
        } else {
            confirmKickUser(info);
        }
    }

    void confirmKickUser(UserInfo info) {
        // Null info shows a failure toast. Otherwise the confirm dialog is shown through the host
        // cast to BaseActivity, so the host must be one.
        if (info == null) {
            showToast("踢人失败");
        } else {
            ((BaseActivity) getActivity()).getDialog().showConfirm("是否将" + info.getNickName() + "踢出房间?", "确定", "取消",
                    new KickoutDialogListener(this, info));

        }
    }


    /*
        抱用户上麦
     */
    private static final int REQUEST_CODE_SELECT_USER = 0x1001;

    /**
     * The empty seat chosen for inviting a user; inviteUserToSeat clears it after sending the
     * request, and onActivityResult clears it when the pick is not confirmed.
     */
    CRRoomSnapshot.Seat pendingSeat;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e(LOG_TAG, "onActivityResult#requestCode:" + requestCode +
                ", resultCode:" + resultCode);
        // Only the user-pick result is handled; other request codes fall through with no effect.
        if (requestCode == REQUEST_CODE_SELECT_USER) {
            if (resultCode == Activity.RESULT_OK) {
                // On success the picked user is required under this extra key and is checked for
                // null before the invite.
                UserInfo info = data.getParcelableExtra("extra_selected_userinfo");
                Preconditions.checkNotNull(info);
                inviteUserToSeat(info);
                return;
            }
            pendingSeat = null;
        }
    }

    void fetchUserProfile(long userId) {
        // Queries UserService.isFollowing for userId and passes the answer, together with the id,
        // to FollowUserSubscriber; the subscription is tracked in compositeSubscription.
        compositeSubscription.add(ServiceLocator.get(UserService.class)
                .isFollowing(userId).observeOn(SchedulerProvider.get()).subscribe(new FollowUserSubscriber(this, userId)));
    }

    private void inviteUserToSeat(UserInfo info) {
        // Nothing happens when no seat is pending, for example when a result arrives with no seat
        // chosen.
        if (pendingSeat == null) {
            return;
        }
        // The seat is read again from the running room's snapshot because it may have been taken
        // after the menu was shown; if it was, the pick is refused and pendingSeat stays set.
        CRRoomSnapshot.Seat seat = ServiceLocator.get(ChatroomService.class).getRunningRoom().getSnapshot().getSeatByPosition(pendingSeat.getNum());
        if (seat.isOnMic()) {
            showToast("此座位已有人");
            return;
        }
        ServiceLocator.get(ChatroomService.class).takeSeat(info.getUid(), pendingSeat.getNum())
                .observeOn(SchedulerProvider.get())
                .subscribe(new BaoOnMicSubscriber(this));
        // Cleared as soon as the request is sent, before its result arrives.
        pendingSeat = null;
    }

    /**
     * Menu items store these constants as ordinals, so reordering or inserting constants changes
     * the ids that dialogListener receives.
     */
    enum ButtomItemTag {
        SEND_GIFT,
        SHOW_USER_INFO,
        DISMISS_FORBIT_MIC,
        FORBIT_MIC,
        SET_KICKOUT_SEAT,
        KICKOUT_ROOM,
        OFF_MIC,
        SELF_USERINFO,
        BAO_ON_MIC,
        LOCK_SEAT,
        UNLOCK_SEAT,
        MOVE_TO_SEAT,
        FOLLOW
    }
}
