/*
 * Holds the one running chat room and exposes it through getters and lazy Rx Observables. Each
 * Observable-returning operation wraps a small action class in Observable.create, and that class
 * calls back into this manager, the running room or a server request only when subscribed. CRRoom
 * reports back through the RoomListener callbacks, which this class republishes with postEvent.
 * Login, logout, headset and phone-state events arrive as EventBus subscriptions on the main
 * thread: logout resets state, and a ringing or answered call leaves the room. currentRoom and
 * myRoomItem are package-visible, so the action and callback classes read them directly.
 */
package chatroom;

import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.application.ApplicationEvent;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;
import com.zalrabex.cherry.model.user.UserInfo;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.bar.BarRequests;
import app.model.BaseModel;
import com.zalrabex.framework.utils.Preconditions;
import com.zalrabex.framework.utils.StringUtils;
import logging.Logger;
import util.EmptySubscriber;
import scheduler.SchedulerProvider;
import rx.Observable;
import rx.Subscriber;

public class ChatRoomManager extends BaseModel implements ChatroomService, CRRoom.RoomListener{
    public static final String TAG = ChatRoomManager.class.getSimpleName();
    /**
     * Changed only through setRoomScreenResumed, and set back to false by initModel.
     */
    private boolean roomScreenResumed = false;
    /**
     * Created in onInitFinished, so the channel callbacks and the headset handling that use it
     * rely on initialization having finished.
     */
    AudioFocusHelper audioRouter;
    /**
     * The running room, or null when there is none. Action classes read it directly; in this class
     * onUserKicked and initModel clear it.
     */
    CRRoom currentRoom;
    /**
     * Cached own room item that requestMyRoomInfo returns without a server call. initModel sets it
     * back to null, so the next query goes to the server.
     */
    CRRoomItem myRoomItem;

    /**
     * Only logs; setup happens in the init hooks, ending with onInitFinished.
     */
    public ChatRoomManager() {
        Logger.debug(TAG, "construct");
    }

    @Override protected void initBackground() {
        super.initBackground();
    }

    @Override protected void initOnMain() {
        super.initOnMain();
    }

    @Override protected void onInitFinished() {
        super.onInitFinished();
        // Registering here means the login and application @Subscribe methods only receive events
        // once initialization has finished.
        registerEventBus();

        // An RxJava timer with a single delay emits one value after 1000 ms, so onHeartbeat runs
        // once and not periodically.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribe(HeartbeatAction.create(this));
        audioRouter = new AudioFocusHelper();

    }

    // Refreshes the user's own room info once logged in.
    void onHeartbeat(Long it) {
        // When nobody is logged in, the tick is ignored.
        if (getModel(LoginProvider.class).isLoggedIn()) {
            queryMyRoomInfo().subscribe(new EmptySubscriber());
        }
    }

    /**
     * Returns to the logged-out state by clearing the cache and the screen flag and leaving any
     * running channel. onLoginEvent calls it on LOGOUT.
     */
    @Override public void initModel() {
        myRoomItem = null;
        roomScreenResumed = false;
        if (currentRoom!= null) {
            // currentRoom is cleared right after the leave is started, without waiting for it to
            // finish, so hasRunningRoom is false from here on.
            currentRoom.leaveChannel(0).subscribe(new EmptySubscriber());
            currentRoom = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        Logger.debug(TAG, "onLoginEvent");
        // Anonymous login fetches the own room info at once. Every other event except LOGOUT is
        // ignored.
        if (event == LoginEvent.ANONYMOUS_LOGIN_SUCCESS) {
            queryMyRoomInfo().subscribe(new EmptySubscriber());
        } else if (event == LoginEvent.LOGOUT) {
            initModel();
        }
    }

    /**
     * An empty roomName is replaced by the user's nickname, cut to its first 5 chars, followed by
     * " 的房间". For example, nickname abcdefgh gives "abcde 的房间" and abc gives "abc 的房间". A
     * non-empty name, or an empty one with a null user, is returned unchanged.
     */
    public static String buildRoomName(String roomName, UserInfo aUser) {
        if (StringUtils.isEmpty(roomName)) {
            if (aUser == null) return roomName;
            String userName = aUser.getNickName();
            if (userName.length() > 5) {
                roomName = userName.substring(0, 5) + " 的房间";
            } else {
                roomName = userName + " 的房间";
            }
        }
        return roomName;
    }

    /**
     * This getter and setRoomScreenResumed only read and write the local flag that ChatroomActivity
     * sets while it is resumed. Nothing reaches the room or the audio system.
     */
    @Override public boolean isRoomScreenResumed() {
        return roomScreenResumed;
    }

    @Override public void setRoomScreenResumed(boolean resumed) {
        roomScreenResumed = resumed;
    }

    /**
     * Only asks a running room to connect its websocket. With no room it does nothing.
     */
    @Override public void release() {
        if (hasRunningRoom()) {
            currentRoom.connectWebsocket();
        }
    }

    @Override public boolean isRoomConnected() {
        return !hasRunningRoom() ? false : currentRoom.isConnected();
    }

    /**
     * Nothing is sent until the Observable is subscribed, and each subscription sends a new
     * report.
     */
    @Override public Observable<Boolean> reportRoom(String content) {
        return Observable.create(new ReportInfoAction(this, content));
    }

    /**
     * Because of Observable.create, nothing runs before subscription, and each subscription calls
     * requestMyRoomInfo again.
     */
    @Override public Observable<CRRoomItem> queryMyRoomInfo() {
        Logger.debug(TAG, "requestMyRoomInfo");
        return Observable.create(MyRoomInfoAction.create(this));
    }

    /**
     * When StringUtils.isEmpty reports the cached item as present, the item is delivered
     * synchronously. Otherwise BarRequests.getMyBar is called and MyRoomInfoCallback answers the
     * subscriber.
     */
    void requestMyRoomInfo(final Subscriber<? super CRRoomItem> subscriber) {
        Logger.debug(TAG, "requestMyRoomInfo#call");
        if (! StringUtils.isEmpty(myRoomItem)) {
            subscriber.onNext(myRoomItem);
            subscriber.onCompleted();
        } else {
            Logger.debug(TAG, "requestMyRoomInfo#call#query from remote");
            BarRequests.getMyBar(new MyRoomInfoCallback(this, subscriber));
        }
    }

    /**
     * This is the only query here with explicit schedulers: subscription and delivery both use the
     * scheduler from SchedulerProvider. The other queries set no scheduler.
     */
    @Override public Observable<List<CRRoomItem>> queryRoomList() {
        Logger.debug(TAG, "queryRoomList");
        return Observable.create(new QueryRoomListAction(this))
                .subscribeOn(SchedulerProvider.scheduler()).observeOn(SchedulerProvider.scheduler());
    }

    /**
     * On subscription this defers to queryRoomSnapshot, so each subscriber triggers its own
     * getSnapshot request.
     */
    @Override public Observable<CRRoomSnapshot> queryChatroomInfo(final long roomId) {
        return Observable.create(RoomSnapshotAction.create(this, roomId));
    }

    /**
     * ChatroomInfoCallback gets the room id as well as the subscriber.
     */
    void queryRoomSnapshot(long roomId, final Subscriber<? super CRRoomSnapshot> subscriber) {
        BarRequests.getSnapshot(roomId, new ChatroomInfoCallback(this, subscriber, roomId));
    }

    /**
     * On subscription this defers to queryRoomMembers, so each subscriber triggers its own
     * listUsers request.
     */
    @Override public Observable<List<Long>> queryRoomUsers(final long roomId) {
        return Observable.create(RoomMembersAction.create(this, roomId));
    }

    void queryRoomMembers(long roomId, final Subscriber<? super List<Long>> subscriber) {
        BarRequests.listUsers(roomId, new RoomUsersCallback(this, roomId, subscriber));
    }

    @Override public CRRoom getRunningRoom() {
        return currentRoom;
    }

    @Override public boolean hasRunningRoom() {
        return currentRoom != null;
    }

    @Override public boolean isInRoom(long roomId) {
        return hasRunningRoom() && currentRoom.getRoomId() == roomId;
    }

    /**
     * The null check runs when joinRoom is called, before any Observable exists. The password is
     * passed to JoinRoomAction unchecked.
     */
    @Override public Observable<Boolean> joinRoom(final CRRoomItem roomItem, final String password) {
        Logger.debug(TAG, "joinRoom#roomItem:" + roomItem);
        Preconditions.checkNotNull(roomItem);
        return Observable.create(new JoinRoomAction(this, roomItem, password));
    }

    /**
     * roomId is passed on as given; it is not compared with the running room here.
     */
    @Override public Observable<Boolean> leaveRoom(long roomId) {
        Logger.debug(TAG, "leaveRoom");
        return Observable.create(new LeaveRoomAction(this, roomId));
    }

    /**
     * These room, seat and mic operations only capture their arguments in an action object.
     * Nothing happens until the returned Observable is subscribed.
     */
    @Override public Observable<Boolean> setRoomName(String name) {
        return Observable.create(new ModifyChatroomNameAction(this, name));
    }

    @Override public Observable<Boolean> setRoomPassword(String password) {
        return Observable.create(new LockChatroomAction(this, password));
    }

    @Override public Observable<Boolean> kickoutUser(long uid) {
        return Observable.create(new KickoutRoomAction(this, uid));
    }

    @Override public Observable<Boolean> takeSeat(final long uid, final int seatIndex) {
        return Observable.create(new TakeSeatAction(this, uid, seatIndex));
    }

    @Override public Observable<Boolean> offSeat(long uid) {
        return Observable.create(new OffSeatAction(this, uid));
    }

    @Override public Observable<Boolean> forbidMic(long uid, boolean forbidden) {
        return Observable.create(new SetMicMutedAction(this, uid, forbidden));
    }

    @Override public Observable<Boolean> kickoutSeat(final long uid) {
        return Observable.create(new KickoutSeatOnSubscribe(this, uid));
    }

    @Override public Observable<Boolean> lockSeat(final int seatIndex, final boolean locked) {
        return Observable.create(new LockSeatOnSubscribe(this, seatIndex, locked));
    }

    @Override public Observable<Boolean> setRoomTopic(final String topic) {
        return Observable.create(new ModifyTopicOnSubscribe(this, topic));
    }

    /**
     * Each of these audio getters and setters answers false when no room is running, and otherwise
     * returns the room's own answer.
     */
    @Override public boolean isSpeakerphoneEnabled() {
        return hasRunningRoom() && currentRoom.isSpeakerphoneEnabled();
    }

    @Override public boolean setSpeakerphoneEnabled(boolean enabled) {
        return !hasRunningRoom() ? false : currentRoom.setSpeakerphoneEnabled(enabled);
    }

    @Override public boolean isLocalAudioMuted() {
        return !hasRunningRoom() ? false : currentRoom.isLocalAudioMuted();
    }

    @Override public boolean muteLocalAudio(boolean muted) {
        return !hasRunningRoom() ? false : currentRoom.muteLocalAudio(muted);
    }

    @Override public boolean setMuteRequested(boolean muted) {
        return !hasRunningRoom() ? false : currentRoom.setMuteRequested(muted);
    }

    @Override public boolean isRoomOwner(long aUserId) {
        // Compares against the room owner id, so isCurrentUserRoomOwner is true only when the
        // logged-in user owns the running room. Always false without a room.
        return hasRunningRoom() && currentRoom.getOwnerId() == aUserId;
    }

    @Override public boolean isCurrentUserRoomOwner() {
        return isRoomOwner(getModel(LoginProvider.class).getUid());
    }

    /**
     * Each RoomListener callback below republishes its arguments through postEvent, under a code
     * that differs from the others in this class.
     */
    @Override public void onOnlineChanged(long roomId, int online) {
        postEvent(4104, roomId, online);
    }

    @Override public void onTopicChanged(long roomId, String topic) {
        postEvent(4102, roomId, topic);
    }

    @Override public void onRoomNameChanged(long roomId, String name) {
        postEvent(4103, roomId, name);
    }

    @Override public void onRoomLockChanged(long roomId, boolean locked) {
        postEvent(4105, roomId, locked);
    }

    @Override
    public void onUsersQuit(long roomId, List<CRRoom.RoomUser> aUids) {
        postEvent(4107, roomId, aUids);
    }

    @Override
    public void onUsersEntered(long roomId, List<CRRoom.RoomUser> aUids) {
        postEvent(4106, roomId, aUids);
    }

    /**
     * userList must not be null, because its size is logged.
     */
    @Override public void onMicSeatsChanged(long roomId, List<CRRoomSnapshot.Seat> userList) {
        Logger.debug(TAG, "onMicSeatChange#roomId:" + roomId + ", size:" + userList.size());
        postEvent(4108, roomId, userList);
    }

    /**
     * currentRoom is dropped first, so anything handling the event sees no running room. The event
     * is posted at once, and SendEventCall receives the same ids 400 ms later.
     */
    @Override
    public void onUserKicked(long roomId, long aActiveUid, long aPassiveUid) {
        Logger.debug(TAG, "onKickout#roomId:" + roomId + ", activie:" + aActiveUid + ", passive:" + aPassiveUid);
        currentRoom = null;
        postEvent(4100, roomId, aActiveUid, aPassiveUid);
        Observable.timer(400, TimeUnit.MILLISECONDS)
            .subscribe(new SendEventCall(this, roomId, aActiveUid, aPassiveUid));
    }

    @Override
    public void onLeftChannel(long roomId) {
        Logger.debug(TAG, "onLeaveRoom#roomId");
        // Audio focus is given up every time the channel is left, whatever the cause.
        audioRouter.abandonAudioFocus();
        postEvent(4116, roomId);
    }

    /**
     * Picks the initial audio route: speakerphone off when a headset is connected, on otherwise.
     * Unlike the headset event, this leaves the AudioManager mode alone. It calls currentRoom
     * directly, so a room must already be set.
     */
    @Override
    public void onJoinedChannel(long roomId) {
        Logger.debug(TAG, "onJoinRoom#roomId");
        if (audioRouter.isHeadsetConnected())
        {
            currentRoom.setSpeakerphoneEnabled(false);
        }
        else
        {
            currentRoom.setSpeakerphoneEnabled(true);
        }
        postEvent(4110, roomId, true);
    }

    @Override
    public void onSnapshotUpdated(CRRoomSnapshot snapshot) {
        Logger.debug(TAG, "onSnapshotChange#snapshot:" + snapshot);
        // The snapshot's barid is used as the room id, so snapshot must not be null.
        postEvent(4111, snapshot.getBarid(), snapshot);
    }

    @Override
    public void onMicHeld(long roomId, long receiverId, long sendId, int state) {
        postEvent(4115, roomId, receiverId, sendId, state);
    }

    @Override
    public void onLocalMuteChanged(long roomId, boolean mute) {
        Logger.debug(TAG, "onMuteStateChange#isMute:" + mute);
        postEvent(4112, roomId, mute);
    }

    @Override
    public void onVolumeIndication(long roomId, IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        Logger.debug(TAG, "onAudioVolumeIndication#roomId");
        postEvent(4109, roomId, speakers, totalVolume);
    }

    @Override
    public void onLocalAudioChanged(long roomId, boolean isOpen) {
        Logger.debug(TAG, "onSpeakphoneStateChange#isSpeakphone:" + isOpen);
        postEvent(4113, roomId, isOpen);
    }

    @Override
    public void onUserChanged(long roomId, long uid) {
        Logger.debug(TAG, "onKickoutSeat#userId:" + uid);
        postEvent(4114, roomId, uid);
    }

    @Override
    public void onGiftSent(long roomId, int flags, int gid, long senderId, String senderName, long receiverId) {
        postEvent(4117, roomId, flags, gid, senderId, senderName, receiverId);
    }

    @Override
    public void onConnectionChanged(long uid, boolean connected) {
        postEvent(4118, uid, connected);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationEvent(ApplicationEvent event) {
        if (event.eventType == ApplicationEvent.Event.HEADSET_CHANGE) {
            boolean isHeadSet = event.getArg(0, Boolean.class);
            Logger.debug(TAG, "onHeadSetChange#isHeadSet:" + isHeadSet);
            // Routing changes only with a running room: a headset sets MODE_IN_CALL and turns the
            // speaker off, and unplugging sets MODE_NORMAL and turns it on. Without a room the
            // event is only logged.
            if (hasRunningRoom()) {
                if (isHeadSet) {
                    audioRouter.getAudioManager().setMode(AudioManager.MODE_IN_CALL);
                    currentRoom.setSpeakerphoneEnabled(false);
                } else {
                    audioRouter.getAudioManager().setMode(AudioManager.MODE_NORMAL);
                    currentRoom.setSpeakerphoneEnabled(true);
                }
            }
        } else if (event.eventType == ApplicationEvent.Event.PHONE_STATE_CHANGE) {
            int stage = event.getArg(0, Integer.class);
            // Leave the running room when a call rings or is taken.
            switch (stage) {
                // IDLE, and any state value not listed, leave the room as it is.
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if(hasRunningRoom()){
                        // The room is left through leaveRoom with its own id, and the result is
                        // not waited for.
                        leaveRoom(currentRoom.getRoomId()).subscribe(new EmptySubscriber());
                    }
                    break;
            }
        }
    }
}
