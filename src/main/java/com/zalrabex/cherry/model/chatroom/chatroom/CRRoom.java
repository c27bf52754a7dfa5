/*
 * Runs one chatroom session for the logged-in user on three channels: the RTC audio engine
 * inherited from the parent class, binary packets that the chatroom service routes to onData, and
 * a JSON websocket whose replies arrive in onWebSocketData. Room state lives in a CRRoomSnapshot
 * that a version check guards; notifications change it in place and pass each change on to a
 * single RoomListener. The usual order is construct, connectWebsocket and loginWebsocket, whose
 * login reply starts a 30-second websocket heartbeat, then subscribe to joinChannel. The engine's
 * join callback starts a 45-second heartbeat and takes seat 0 for the owner or mutes everyone
 * else. The engine's leave callback finishes the leave observable and then calls release, which
 * tears all of this down.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.bar.BarRequests;
import app.chat.ChatSession;
import com.zalrabex.cherry.CherryApplication;
import chatroom.ChatroomService;
import util.EmptySubscriber;
import util.Pairs;
import service.ServiceLocator;
import logging.Logger;
import scheduler.SchedulerProvider;
import rtc.RtcManager;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.JsonPacketHelper;
import com.zalrabex.cherry.model.protobuf.ProtobufHelper;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.socketchannel.PacketListener;
import collection.CollectionUtils;
import com.zalrabex.framework.utils.Preconditions;
import com.zalrabex.framework.utils.TextCodec;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Engine events arrive through the protected overrides below, and binary commands arrive through
 * the PacketListener methods.
 */
public class CRRoom extends RtcManager implements PacketListener {

  /**
   * Compared against 3 in handleHeartbeatState; onBarHeartbeat resets it to zero when a response
   * reports success.
   */
  private AtomicInteger heartbeatFailures = new AtomicInteger();
  /**
   * Counts websocket heartbeats since the last reply. connectWebsocket and every heartbeat reply
   * reset it to zero, and requestHeartBeat treats a count above 5 as a lost connection.
   */
  private AtomicInteger heartbeatCount = new AtomicInteger();

  /**
   * Starts as IDLE. In this class setState only assigns JOINED, in onChannelJoined, and LEAVED, in
   * onLeaveChannelStats.
   */
  public enum State {
    IDLE, JOINING, JOINED, LEAVED
  }

  /**
   * Every call to these methods is guarded by a null check on listener, and release nulls the
   * listener, so no callbacks arrive after release.
   */
  public interface RoomListener {
    void onTopicChanged(long roomId, String topic);
    void onRoomNameChanged(long roomId, String name);
    void onOnlineChanged(long roomId, int online);
    void onRoomLockChanged(long roomId, boolean locked);
    void onUsersEntered(long roomId, List<RoomUser> users);
    void onUsersQuit(long roomId, List<RoomUser> users);

    void onMicSeatsChanged(long roomId, List<CRRoomSnapshot.Seat> seats);
    void onLocalMuteChanged(long roomId, boolean muted);
    void onLocalAudioChanged(long roomId, boolean on);

    void onMicHeld(long roomId, long operatorId, long userId, int status);
    void onUserChanged(long roomId, long userId);

    void onConnectionChanged(long roomId, boolean success);
    void onSnapshotUpdated(CRRoomSnapshot snapshot);
    void onGiftSent(long roomId, int giftId, int giftCount, long senderId, String sender, long receiverId);

    void onUserKicked(long roomId, long kickerId, long kickedId);

    void onLeftChannel(long roomId);
    void onJoinedChannel(long roomId);
    void onVolumeIndication(long roomId, IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);
  }

  /**
   * handleUserEnter and handleUserQuit build these, with entered set to true or false; those
   * builders leave timestamp at 0.
   */
  public static class RoomUser {
    public long userId;
    public String nickname;
    public boolean entered;
    public long timestamp;
  }

  /**
   * handleKickoutRoom passes the literal 1, which equals LEAVE_REASON_KICKOUT.
   */
  public static final int LEAVE_REASON_NORMAL = 0;
  public static final int LEAVE_REASON_KICKOUT = 1;
  public static final int LEAVE_REASON_ERROR = 2;
  public static final int LEAVE_REASON_TIMEOUT = 3;
  public static final int LEAVE_REASON_OTHER = 4;

  static final String TAG = CRRoom.class.getSimpleName();

  RoomListener listener;
  /**
   * Nothing in this class assigns these two subscribers. onChannelJoined and onLeaveChannelStats
   * each emit to theirs once, unless it has unsubscribed, and then null it.
   */
  Subscriber<? super Boolean> joinSubscriber;
  Subscriber<? super Pairs.Pair<Boolean, Integer>> leaveSubscriber;

  /**
   * Returned as the second element of the pair that leaveSubscriber receives.
   */
  int leaveReason;

  /**
   * Cleared by markDisconnected and read by isConnected.
   */
  boolean connected = false;
  private boolean localMuted2;
  /**
   * Set to true at the end of startRoomTimers and cleared when handleHeartbeatState sees more than
   * 3 heartbeat failures.
   */
  private boolean joinCompleted = false;
  /**
   * Follows whether the current user's seat is forbidden; setUserMicState and refreshMicState
   * update it and release resets it.
   */
  private boolean micForbidden;

  private State state = State.IDLE;

  long roomId;
  private long ownerId;
  private String websocketAddress;
  private ChatSession websocket;

  /**
   * updateSnapshot replaces it, notifications change it in place, and release sets it to null.
   */
  CRRoomSnapshot snapshot;
  /**
   * Holds both heartbeat timers so that release can cancel them together; release also sets it to
   * null.
   */
  private rx.subscriptions.CompositeSubscription subscriptions;
  /**
   * Holds the current websocket heartbeat timer, so a second login replaces that timer instead of
   * adding another.
   */
  private Subscription heartbeatSub;

  /**
   * Seeding the snapshot with this room id lets later snapshots pass the room-id check in
   * updateSnapshot. The registration for command 298 is undone in release.
   */
  public CRRoom(Context context, long roomId, long ownerId, String websocketAddress) {
    super(context);
    this.roomId = roomId;
    this.ownerId = ownerId;
    this.websocketAddress = websocketAddress;
    subscriptions = new rx.subscriptions.CompositeSubscription();
    snapshot = new CRRoomSnapshot();

    snapshot.setBarid(roomId);
    snapshot.setOwner(ownerId);

    ServiceLocator.get(ChatroomService.class).registerListener(298, this);
  }

  public RoomListener getListener() {
    return listener;
  }

  public void setListener(RoomListener listener) {
    this.listener = listener;
  }

  public boolean isIdle() {
    return state == State.IDLE;
  }

  public boolean isJoined() {
    return state == State.JOINED;
  }

  public boolean isLeaved() {
    return state == State.LEAVED;
  }

  public long getRoomId() {
    return roomId;
  }

  public boolean isSameRoom(long roomId) {
    return this.roomId == roomId;
  }

  public long getOwnerId() {
    return ownerId;
  }

  /**
   * An owner id of 0 never matches, so user 0 is not treated as owner of a room with no owner set.
   */
  public boolean isOwner(long userId) {
    return ownerId == userId && ownerId != 0;
  }

  public boolean isMicForbidden() {
    return micForbidden;
  }

  public List<CRRoomSnapshot.Seat> getSeats() {
    return snapshot.getSeat();
  }

  /**
   * Builds a new list in snapshot order; changes to that list do not change the snapshot.
   */
  public List<CRRoomSnapshot.Seat> getOnMicSeats() {
    List<CRRoomSnapshot.Seat> onmics = new ArrayList<>();
    for (CRRoomSnapshot.Seat seat : getSeats()) {
      if (seat.isOnMic()) {
        onmics.add(seat);
      }
    }
    return onmics;
  }

  public CRRoomSnapshot getSnapshot() {
    return snapshot;
  }

  /**
   * A null argument drops the snapshot without notifying anyone. A snapshot for another room is
   * logged and ignored. An older version is rejected, but an equal version is accepted: with a
   * current version of 5, version 4 is dropped and 5 or 6 replaces it. Mic state is refreshed
   * before the listener hears of the new snapshot.
   */
  public void updateSnapshot(CRRoomSnapshot snapshot) {
    if (snapshot == null) {
      this.snapshot = null;
    } else if (snapshot.getBarid() != roomId) {
      Logger.warn(this, "updateSnapshot#but roomId not equal, snapshot.roomid:" + snapshot.getBarid() + ", and this roomid:" + roomId);
    } else if (this.snapshot != null && !isVersionNewer(this.snapshot.getVersion(), snapshot.getVersion())) {
      Logger.warn(this, "updateSnapshot#but version not lower, snapshot.version:" + this.snapshot.getVersion() + ", and this version:" + snapshot.getVersion());
    } else {
      this.snapshot = snapshot;
      refreshMicState();
      if (listener != null) {
        listener.onSnapshotUpdated(this.snapshot);
      }
    }
  }

  /**
   * The service unregisters first so no packets arrive while fields are being cleared. The
   * listener is dropped before super.release, so engine callbacks that follow reach no listener.
   */
  @Override public void release() {
    ServiceLocator.get(ChatroomService.class).unregisterListener(298, this);
    if (websocket != null) {
      websocket.disconnect();
      websocket = null;
    }
    snapshot = null;
    micForbidden = false;
    if (subscriptions != null) {
      subscriptions.unsubscribe();
      subscriptions = null;
    }
    listener = null;
    super.release();
  }

  /**
   * Compares the raw ids, without the zero check that isOwner applies.
   */
  public boolean isCurrentUserOwner() {
    return getCurrentUserId() == getOwnerId();
  }

  /**
   * Each subscription runs JoinChannelSubscribe again. Success is emitted later from
   * onChannelJoined through joinSubscriber.
   */
  public Observable<Boolean> joinChannel(CRRoomItem roomItem, String token) {
    Logger.debug(TAG, "joinChannel#roomItem:" + roomItem.toString());
    return Observable.create(new JoinChannelSubscribe(this, roomItem, token));
  }

  /**
   * The pair (true, leaveReason) is emitted from onLeaveChannelStats once the engine reports the
   * leave.
   */
  public Observable<Pairs.Pair<Boolean, Integer>> leaveChannel(int reason) {
    return Observable.create(new LeaveChannelOnSubscribe(this, reason));
  }

  /**
   * This and the operations below each return a cold Observable; the matching on-subscribe object,
   * given this room, does the work only when someone subscribes.
   */
  public Observable<Boolean> setRoomTopic(String topic) {
    return Observable.create(new ModifyTopicOnSubscribe(this, topic));
  }

  public Observable<Boolean> setRoomName(String name) {
    return Observable.create(new ModifyNameOnSubscribe(this, name));
  }

  public Observable<Boolean> setPassword(String password) {
    return Observable.create(new LockChatroomOnSubscribe(this, password));
  }

  public Observable<Boolean> lockSeat(int seatNum, boolean lock) {
    return Observable.create(new LockSeatSubscribe(this, seatNum, lock));
  }

  public Observable<Boolean> renewDynamicKey() {
    return Observable.create(new RenewDynamicKeySubscribe(this));
  }

  public Observable<Boolean> takeSeat(long userId, int seatNum) {
    Logger.debug(TAG, "takeSeat#userId:" + userId + ", position:" + seatNum);
    return Observable.create(new TakeSeatSubscribe(this, userId, seatNum));
  }

  public Observable<Boolean> kickFromSeat(long userId) {
    return Observable.create(new OffSeatSubscribe(this, userId));
  }

  public Observable<Boolean> kickout(long userId) {
    return Observable.create(new KickoutSubscribe(this, userId));
  }

  public Observable<Boolean> kickoutSeat(long userId) {
    return Observable.create(new KickoutSeatSubscribe(this, userId));
  }

  public Observable<Boolean> muteUser(long userId, boolean muted) {
    return Observable.create(new ForbidMicOnSubscribe(this, userId, muted));
  }

  /**
   * Parse errors are logged and swallowed, so one bad packet does not reach the caller. Commands
   * other than 298 and 287 are ignored.
   */
  @Override public void onData(int cmd, CodedInputStream is) {
    switch (cmd) {
      case 298:
        try {
          handleRoomNotify(ProtocolBar.BarNotify.parseFrom(is));
        } catch (Exception e) {
          Logger.error(this, e + ", command:" + ProtobufHelper.describeCommand(cmd));
        }
        break;

      case 287:
        try {
          onBarHeartbeat(ProtocolBar.BarHeartbeatResponse.parseFrom(is));
        } catch (Exception e) {
          Logger.error(this, e + ", command:" + ProtobufHelper.describeCommand(cmd));
        }
        break;
    }
  }

  @Override public void onTimeout(int cmd, GeneratedMessageLite l) {
  }

  @Override public void onError(int cmd, GeneratedMessageLite l, PMError error) {
  }

  /**
   * Safe to call twice, because the second call sees websocket as null.
   */
  final void closeWebsocket() {
    if (websocket != null) {
      websocket.disconnect();
      websocket = null;
    }
  }

  /**
   * A roomId of 0 fails the precondition. websocket must already exist, so connectWebsocket has to
   * run first. The LOGIN_RES reply is handled by handleLoginSuccess.
   */
  void loginWebsocket(long roomId) {
    Preconditions.checkArgument(roomId != 0);
    JsonPacketHelper.LoginChatroomReq req = new JsonPacketHelper.LoginChatroomReq();
    req.setOp(1);
    req.setVer(1);
    req.setSeq(1);

    JsonPacketHelper.LoginChatroomReq.BodyBean body = new JsonPacketHelper.LoginChatroomReq.BodyBean();
    body.setBarid(roomId);
    body.setToken(ServiceLocator.get(LoginProvider.class).getToken());
    body.setUserid(getCurrentUserId());
    req.setBody(body);
    websocket.sendPacket(req);
  }

  /**
   * Each case casts the packet to the type that matches its op; other ops are ignored.
   */
  void onWebSocketData(JsonPacketHelper.ChatroomJsonPacket packet) {
    Logger.debug(TAG, "onReceiveWebSocketData#data:" + packet.getSeq());
    JsonPacketHelper.Op op = packet.getEnumOp();
    switch (op) {
      case LOGIN_RES:
        handleLoginSuccess((JsonPacketHelper.LoginChatroomRsp) packet);
        break;

      case HEARTBEAT_RES:
        handleHeartBeatResponse((JsonPacketHelper.ChatroomHeatbeatRes) packet);
        break;

      case NTY:
        handleChatroomNty((JsonPacketHelper.ChatroomNty) packet);
        break;
    }
  }

  void onPacketTimeout(JsonPacketHelper.ChatroomJsonPacket packet) {
    Logger.debug(TAG, "handleOnTimeout#packet.seq:" + packet.getSeq() + ", packet.op:" + packet.getOp());
    JsonPacketHelper.Op op = packet.getEnumOp();
    switch (op) {
      default:
        break;
    }
  }

  /**
   * Any previous socket is disconnected before a new link is built with this room as its owner.
   * The heartbeat count is reset so the new connection starts with no misses.
   */
  public void connectWebsocket() {
    Logger.debug(TAG, "connectWebsockChannel#address:" + websocketAddress);
    if (websocket != null) {
      websocket.disconnect();
    }

    websocket = new ChatroomLinkListener(this, context);
    websocket.setAddress(Uri.parse(websocketAddress));
    websocket.connect();
    heartbeatCount.set(0);
  }

  /**
   * The heartbeat work is deferred to handleHeartbeatState and runs once for each subscription.
   */
  private Observable<Boolean> requestChatroomHeartbeat() {
    Logger.debug(TAG, "requestChatroomHeartBeat#roomId:" + getRoomId());
    return Observable.create(this::handleHeartbeatState);
  }

  /**
   * After 4 or more recorded failures no request is sent: joinCompleted is cleared and false is
   * emitted at once. Otherwise ForwardBooleanCallback forwards the result of the heartbeat request
   * to the subscriber.
   */
  void handleHeartbeatState(Subscriber subscriber) {
    if (heartbeatFailures.get() > 3) {
      clearJoinCompleted();
      subscriber.onNext(false);
      subscriber.onCompleted();
    } else {
      BarRequests.heartbeat(getRoomId(), new ForwardBooleanCallback(this, subscriber));
    }
  }

  @Override protected void onChannelJoined(String channel, int uid, int elapsed) {
    super.onChannelJoined(channel, uid, elapsed);

    Logger.error(TAG,
        "onJoinChannelSuccess#channel:%s, uid:%d, elapsed:%d", channel, uid, elapsed);
    // The state becomes JOINED before the timers start and before the join observable completes,
    // so subscribers see isJoined as true.
    setState(State.JOINED);

    // This runs before the subscriber completes, so the owner's seat request or the listener's
    // initial mute is issued first.
    startRoomTimers();
    if (joinSubscriber != null) {
      if (joinSubscriber.isUnsubscribed()) {
        Logger.debug(TAG, "onJoinChannelSuccess# but subscriber is unsubscribed, cancel, return");
        joinSubscriber = null;
      } else {
        joinSubscriber.onNext(true);
        joinSubscriber.onCompleted();
        joinSubscriber = null;
      }
    }

    if (listener != null) {
      listener.onJoinedChannel(roomId);
    }
  }

  /**
   * release is the last step, after the leave subscriber and the listener have been told; the room
   * cannot be used after this callback.
   */
  @Override protected void onLeaveChannelStats(IRtcEngineEventHandler.RtcStats stats) {
    super.onLeaveChannelStats(stats);
    Logger.debug(TAG, "onLeaveChannel#stats:" + stats);
    setState(State.LEAVED);
    if (leaveSubscriber != null) {
      if (leaveSubscriber.isUnsubscribed()) {
        Logger.debug(TAG, "onLeaveChannel# but subscriber is unsubscribed, return");
        leaveSubscriber = null;
      } else {
        leaveSubscriber.onNext(Pairs.of(true, leaveReason));
        leaveSubscriber.onCompleted();
        leaveSubscriber = null;
      }
    }

    if (listener != null) {
      listener.onLeftChannel(roomId);
    }
    release();
  }

  @Override protected void onEngineError(int error) {
    super.onEngineError(error);
    Logger.error(TAG, "onError#error:" + error);
  }

  @Override protected void onVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
    super.onVolumeIndication(speakers, totalVolume);
    Logger.debug(TAG, "onAudioVolumeIndication#speakers.size:" + (speakers == null ? 0 : speakers.length) + ", totalVolume:" + totalVolume);

    if (listener != null) {
      listener.onVolumeIndication(roomId, speakers, totalVolume);
    }
  }

  /**
   * Muting always goes to the engine. Unmuting is refused while the mic is forbidden or the user
   * has no seat. For example, an unforbidden user without a seat who calls muteLocalAudio(false)
   * gets false back and no callback. The listener hears only of changes the engine accepts.
   */
  @Override public boolean muteLocalAudio(boolean muted) {
    boolean success = false;
    if (!muted && isMicForbidden()) {
      Logger.debug(TAG, "muteLocalAudioStream#muted:" + muted + ", but mic is forbit, return");
    } else if (!muted && !isUserOnMic(getCurrentUserId())) {
      Logger.debug(TAG, "muteLocalAudioStream#but not on mic, return");
    } else {
      success = super.muteLocalAudio(muted);
      if (success && listener != null) {
        listener.onLocalMuteChanged(roomId, muted);
      }
    }
    return success;
  }

  @Override public boolean setSpeakerphoneEnabled(boolean enabled) {
    boolean success = super.setSpeakerphoneEnabled(enabled);
    if (success && listener != null) {
      listener.onLocalAudioChanged(roomId, enabled);
    }
    return success;
  }

  public boolean isLocalAudioMuted() {
    return isLocalMuted();
  }

  /**
   * Only a success code resets the failure count; other codes leave it unchanged.
   */
  private void onBarHeartbeat(ProtocolBar.BarHeartbeatResponse response) {
    if (response.getErrorcode() == PMError.SERVER_ERROR_CODE_SUCCESS) {
      heartbeatFailures.set(0);
    }
  }

  /**
   * Notifications for other rooms, and any event not listed below, are dropped. For two of the
   * events an op of 0 is passed on as true.
   */
  private void handleRoomNotify(ProtocolBar.BarNotify notify) {
    Logger.debug(TAG, "handleRoomNotify:roomID = " + notify.getBarid() + ", this roomId:" + getRoomId());

    if (notify.getBarid() == roomId) {
      switch (notify.getEvent()) {

        //禁麦
        case 274:
          handleForbidMic(notify.getGonguserid(), notify.getShouuserid(), notify.getBarid(),
              notify.getOp() == 0);
          break;

        //解除禁麦
        case 278:
          handleMicUnforbidNotify(notify.getGonguserid(), notify.getShouuserid(),
              notify.getBarid(), notify.getOp() == 0);
          break;

        //踢人下麦
        case 272:
          handleRemoveFromMic(notify.getGonguserid(), notify.getShouuserid(), notify.getBarid());
          break;

        //抱用户上麦
        case 270:
          handleHoldUpOnMic(notify.getGonguserid(), notify.getShouuserid(), notify.getBarid(),
              notify.getOp());
          break;

        //踢人出房间
        case 276:
          handleKickoutRoom(notify.getGonguserid(), notify.getShouuserid(), notify.getBarid());
          break;
      }
    }
  }

  /**
   * The forbid is applied to the current user's seat and local audio only when the current user is
   * the target; the operator id is only logged.
   */
  private void handleForbidMic(long activeUserId, long passiveUserId, long notifyRoomId, boolean forbit) {
    Logger.debug(TAG, "handleNtyForbitMic#activie:" + activeUserId + ", passive:" + passiveUserId + ", roomId:" + notifyRoomId);
    if (isCurrentUser(passiveUserId)) {
      applyMicForbid(forbit);
    }
  }

  private void handleKickoutRoom(long activeUserId, long passiveUserId, long notifyRoomId) {
    Logger.debug(TAG, "handleNtyKickoutRoom#activie:" + activeUserId + ", passive:" + passiveUserId + ", roomId:" + notifyRoomId);
    Logger.debug(TAG, "handleNtyKickoutRoom# leaveChannel");
    if (isCurrentUser(passiveUserId)) {
      // leaveChannel is cold, so subscribing here is what starts the leave. KickoutRoomSubscriber
      // receives the ids so it can act once the leave completes.
      leaveChannel(1).subscribe(new KickoutRoomSubscriber(this, notifyRoomId, activeUserId, passiveUserId));
    }
  }

  private void handleMicUnforbidNotify(long activieUserId, long passiveUserId, long notifyRoomId, boolean forbid) {
  }

  /**
   * The target is compared with the login uid directly, without the zero check in isCurrentUser.
   * op is passed to onMicHeld unchanged.
   */
  private void handleHoldUpOnMic(long operator, long user, long roomId, int op) {
    CherryApplication.appendDebugLog("抱用户上麦:passive:" + user);
    if (ServiceLocator.get(LoginProvider.class).getUid() == user && this.listener != null) {
      this.listener.onMicHeld(roomId, operator, user, op);
    }
  }

  private void handleRemoveFromMic(long activeUserId, long passiveUserId, long notifyRoomId) {
    // The request carries the current user's id and this notification's room id; the target user's
    // id goes only to SetSeatUpCallback.
    BarRequests.setSeatUp(notifyRoomId, getCurrentUserId(), new SetSeatUpCallback(this, notifyRoomId, passiveUserId));
  }

  /**
   * interval emits its first tick after one full period, so the first heartbeat goes out 45
   * seconds after the join. The timer sits in subscriptions so release cancels it.
   */
  private void startRoomTimers() {
    Subscription timer = Observable
        .interval(45 * 1000L, TimeUnit.MILLISECONDS)
        .observeOn(SchedulerProvider.get())
        .subscribe(this::sendHeartbeat);
    addSubscription(timer);

    if (isCurrentUserOwner()) {
      // Seat 0 is the position that isAcceptable reserves for the owner.
      takeSeat(getCurrentUserId(), 0).subscribe(new EmptySubscriber());
    } else {
      muteLocalAudio(true);
    }
    joinCompleted = true;
  }

  /**
   * The tick number is ignored; each tick runs a new heartbeat subscription.
   */
  void sendHeartbeat(Long along) {
    requestChatroomHeartbeat().subscribe(new EmptySubscriber());
  }

  /**
   * One heartbeat is sent at once, and the 30-second timer sends more. The previous timer is taken
   * out of subscriptions, and RxJava's CompositeSubscription.remove also unsubscribes it, so a
   * reconnect never leaves two timers running.
   */
  private void handleLoginSuccess(JsonPacketHelper.LoginChatroomRsp rsp) {
    Logger.debug(TAG, "handleLoginSuccess#");
    Subscription sub = Observable
        .interval(30 * 1000L, TimeUnit.MILLISECONDS)
        .observeOn(SchedulerProvider.get())
        .subscribe(this::onHeartbeatTick);

    requestHeartBeat();
    ServiceLocator.get(ChatroomService.class).queryChatroomInfo(roomId).subscribe(new EmptySubscriber());
    if (heartbeatSub != null) {
      subscriptions.remove(heartbeatSub);
    }
    heartbeatSub = sub;
    subscriptions.add(sub);
    if (listener != null) {
      listener.onConnectionChanged(roomId, true);
    }
  }

  void onHeartbeatTick(Long along) {
    requestHeartBeat();
  }

  /**
   * For example, position 3 is accepted for any user, while position 0 is refused for user 0
   * because isOwner rejects a zero owner id.
   */
  boolean isAcceptable(long userId, int position) {
    // position 0 may only be taken by the room owner
    return position == 0 ? isOwner(userId) : true;
  }

  private void requestHeartBeat() {
    Logger.debug(TAG, "requestHeartBeat");

    // With no replies the count goes 1 to 5 and a packet is sent each time; the sixth call marks
    // the room disconnected, and every later call does so again until a reply resets the count.
    if (!isReleased() && websocket != null) {
      // too many unanswered heartbeats count as a lost connection
      if (heartbeatCount.incrementAndGet() > 5) {
        markDisconnected();
      } else {
        JsonPacketHelper.ChatroomHeatbeatReq req = new JsonPacketHelper.ChatroomHeatbeatReq();
        req.setOp(3);
        req.setVer(1);
        websocket.sendPacket(req);
        Logger.debug(TAG, "requestHeartBeat# send data");
      }
    }
  }

  private void handleHeartBeatResponse(JsonPacketHelper.ChatroomHeatbeatRes rsp) {
    Logger.debug(TAG, "handleHeartBeatResponse#rsp.seq:" + rsp.getSeq() + ", rsp.op:" + rsp.getOp());
    // Any reply resets the miss count; its contents are not checked.
    heartbeatCount.set(0);
  }

  /**
   * The listener is called on every call, even when the room is already marked disconnected.
   */
  private void markDisconnected() {
    connected = false;
    if (listener != null) {
      listener.onConnectionChanged(roomId, false);
    }
  }

  public boolean isConnected() {
    return connected;
  }

  private void clearJoinCompleted() {
    this.joinCompleted = false;
  }

  private void handleChatroomNty(JsonPacketHelper.ChatroomNty nty) {
    if (nty.getBody().getBarid() != roomId) {
      Logger.debug(TAG, "handleChatroomNty# but roomId not equal");
    } else {
      onReceiveNty(nty);
    }
  }

  /**
   * Gifts are delivered before the version check, so a stale version does not drop them. A version
   * equal to the snapshot's is accepted. The version is stored only after all fields are applied.
   */
  private void onReceiveNty(JsonPacketHelper.ChatroomNty nty) {
    Logger.debug(TAG, "onReceiveNty#nty:" + nty);
    CherryApplication.appendDebugLog(nty.toString());
    if (nty.getBody().getGift() != null) {
      onGiftReceived(nty.getBody().getGift());
    }
    if (!isVersionNewer(snapshot.getVersion(), nty.getBody().getVersion())) {
      Logger.warn(TAG, "onReceiveNty# currentVersion:" + snapshot.getVersion() + ", nty.version:" + nty.getBody().getVersion() + ", discard");
      return;
    }

    String name = nty.getBody().getName();
    if (name != null) {
      String decode = TextCodec.decode(name);
      if (!TextUtils.equals(decode, getSnapshot().getName())) {
        onRoomNameChanged(getRoomId(), decode);
      }
    }

    String subject = nty.getBody().getSubject();
    // The raw subject is compared first, and the decoded text is compared again before any change
    // is reported.
    if (subject != null && !TextUtils.equals(subject, getSnapshot().getSubject())) {
      String decode = TextCodec.decode(subject);
      if (!TextUtils.equals(decode, getSnapshot().getSubject())) {
        onTopicChanged(getRoomId(), decode);
      }
    }

    int online = nty.getBody().getOnline();
    // -1 means no count was sent. setOnlineCount compares against the old value again before
    // notifying.
    if (online != getSnapshot().getOnline() && online != -1) {
      onOnlineCountChanged(getRoomId(), online);
    }

    int lock = nty.getBody().getLocked();
    if (lock != -1) {
      // -1 means no lock state was sent; any other nonzero value means locked.
      onRoomLockChanged(nty.getBody().getBarid(), lock != 0);
    }

    if (!CollectionUtils.isEmpty(nty.getBody().getSeat())) {
      onMicSeatsChanged(getRoomId(), nty.getBody().getSeat());
    }

    List<JsonPacketHelper.ChatroomNty.BodyBean.EnterBean> enterBeans = nty.getBody().getEnter();
    if (!CollectionUtils.isEmpty(enterBeans)) {
      onUsersEntered(getRoomId(), enterBeans);
    }

    List<JsonPacketHelper.ChatroomNty.BodyBean.QuitBean> quitBeans = nty.getBody().getQuit();
    if (!CollectionUtils.isEmpty(quitBeans)) {
      onUsersQuit(getRoomId(), quitBeans);
    }

    snapshot.setVersion(nty.getBody().getVersion());
  }

  private void onGiftReceived(JsonPacketHelper.ChatroomNty.BodyBean.GiftBean gift) {
    if (listener != null) {
      listener.onGiftSent(roomId, gift.getGiftid(), gift.getNum(), gift.getFromuserid(), gift.getFromusernickname(), gift.getTouserid());
    }
  }

  /**
   * The private handlers from here down write the new value into the snapshot before notifying or
   * passing it to a setter.
   */
  private void onTopicChanged(long roomId, String topic) {
    Logger.debug(TAG, "handleNtyTopicChange#roomId:" + roomId + ", topic:" + topic);

    getSnapshot().setSubject(topic);
    if (listener != null) {
      listener.onTopicChanged(roomId, topic);
    }
  }

  private void onRoomNameChanged(long roomId, String roomName) {
    Logger.debug(TAG, "handleNtyRoomNameChange#roomId:" + roomId + ", roomName:" + roomName);
    getSnapshot().setName(roomName);
    if (listener != null) {
      listener.onRoomNameChanged(roomId, roomName);
    }
  }

  private void onOnlineCountChanged(long roomId, int online) {
    Logger.debug(TAG, "handleNtyOnlineChange#roomId:" + roomId + ", online:" + online);
    setOnlineCount(online);
  }

  private void onRoomLockChanged(long roomId, boolean isLock) {
    Logger.debug(TAG, "handleNtyRoomLockStateChange#roomId:" + roomId + ", isLock:" + isLock);
    setLocked(isLock);
  }

  private void onUsersEntered(long roomId, List<JsonPacketHelper.ChatroomNty.BodyBean.EnterBean> beans) {
    Logger.debug(TAG, "handleNtyUserEnterOrLeave#roomId:" + roomId);
    handleUserEnter(beans);
  }

  private void onUsersQuit(long roomId, List<JsonPacketHelper.ChatroomNty.BodyBean.QuitBean> beans) {
    Logger.debug(TAG, "handleNtyUserEnterOrLeave#roomId:" + roomId);
    handleUserQuit(beans);
  }

  private void onMicSeatsChanged(long roomId, List<CRRoomSnapshot.Seat> seats) {
    Logger.debug(TAG, "handleNtyMicSeatChange#roomId:" + roomId + ", seats.size:" + (seats == null ? 0 : seats.size()));
    updateSeats(seats);
  }

  public void addSubscription(Subscription subscription) {
    if (subscription != null) {
      subscriptions.add(subscription);
    }
  }

  /**
   * Does nothing after release. Nicknames are decoded, and an empty list produces no callback.
   */
  public void handleUserEnter(List<JsonPacketHelper.ChatroomNty.BodyBean.EnterBean> enters) {
    Logger.debug(TAG, "handleUserEnter#size:" + enters.size());
    if (!isReleased()) {
      List<RoomUser> users = new ArrayList<>();
      for (JsonPacketHelper.ChatroomNty.BodyBean.EnterBean enter : enters) {
        RoomUser user = new RoomUser();
        user.entered = true;
        user.userId = enter.getUserid();
        user.nickname = TextCodec.decode(enter.getNickname());
        users.add(user);
      }
      if (!CollectionUtils.isEmpty(users) && listener != null) {
        listener.onUsersEntered(roomId, users);
      }
    }
  }

  /**
   * Unlike handleUserEnter, this calls the listener even when the list is empty.
   */
  public void handleUserQuit(List<JsonPacketHelper.ChatroomNty.BodyBean.QuitBean> quits) {
    Logger.debug(TAG, "handleUserQuit#size:" + quits.size());
    if (!isReleased()) {
      List<RoomUser> users = new ArrayList<>();
      for (JsonPacketHelper.ChatroomNty.BodyBean.QuitBean quit : quits) {
        RoomUser user = new RoomUser();
        user.entered = false;
        user.userId = quit.getUserid();
        user.nickname = TextCodec.decode(quit.getNickname());
        users.add(user);
      }

      if (listener != null) {
        listener.onUsersQuit(roomId, users);
      }
    }
  }

  /**
   * Incoming seats are matched to existing seats by number and copied into the existing objects.
   * Numbers with no match are ignored. For example, if the snapshot holds seats 0 to 7 and seats 2
   * and 9 arrive, seat 2 is updated, seat 9 is dropped and the listener gets the one updated seat.
   * Mic state is refreshed before the listener is told.
   */
  public void updateSeats(List<CRRoomSnapshot.Seat> seats) {
    if (!isReleased() && !CollectionUtils.isEmpty(seats)) {
      List<CRRoomSnapshot.Seat> ss = getSeats();
      Preconditions.checkNotNull(ss);
      List<CRRoomSnapshot.Seat> changed = new ArrayList<>();
      for (CRRoomSnapshot.Seat seat : seats) {
        for (CRRoomSnapshot.Seat old : ss) {
          if (seat.getNum() == old.getNum()) {
            old.updateFrom(seat);
            changed.add(old);
            break;
          }
        }
      }
      refreshMicState();
      if (!CollectionUtils.isEmpty(changed) && listener != null) {
        listener.onMicSeatsChanged(roomId, changed);
      }
    }
  }

  /**
   * Notifies only when the value really changes; does nothing after release.
   */
  private void setOnlineCount(int online) {
    if (!isReleased()) {
      int prev = snapshot.getOnline();
      snapshot.setOnline(online);
      if (prev != online && listener != null) {
        listener.onOnlineChanged(roomId, online);
      }
    }
  }

  /**
   * The snapshot stores the flag as 1 or 0.
   */
  private void setLocked(boolean locked) {
    if (!isReleased()) {
      boolean prev = snapshot.isLocked();
      snapshot.setLocked(locked ? 1 : 0);
      if (prev != locked && listener != null) {
        listener.onRoomLockChanged(roomId, locked);
      }
    }
  }

  /**
   * micForbidden follows the argument whenever uid is the current user, even if that user has no
   * seat. The first seat holding uid gets a mic value of 0 when forbidden and 1 otherwise. Returns
   * null when uid has no seat.
   */
  CRRoomSnapshot.Seat setUserMicState(long uid, boolean isForbid) {
    if (ServiceLocator.get(LoginProvider.class).isCurrentUser(uid)) {
      micForbidden = isForbid;
    }

    List<CRRoomSnapshot.Seat> seats = getSeats();
    Preconditions.checkNotNull(seats);
    CRRoomSnapshot.Seat changedSeat = null;
    for (CRRoomSnapshot.Seat seat : seats) {
      if (seat != null && seat.isUser(uid)) {
        seat.getUser().setMic(isForbid ? 0 : 1);
        changedSeat = seat;
        break;
      }
    }
    return changedSeat;
  }

  /**
   * Returns null, and changes nothing, when the user has no seat.
   */
  CRRoomSnapshot.Seat resetSeat(long userId) {
    CRRoomSnapshot.Seat s = snapshot.getSeatByUserId(userId);
    if (s != null) {
      s.resetNormal();
    }
    return s;
  }

  private boolean isUserOnMic(long uid) {
    for (CRRoomSnapshot.Seat seat : getSeats()) {
      if (seat.isOnMic() && seat.getUser().getUserId() == uid) {
        return true;
      }
    }
    return false;
  }

  /**
   * Lifting a forbid restores the mute state that isMuteRequested reports. An unmute from that is
   * still refused while the user has no seat.
   */
  private void applyMicForbid(boolean forbit) {
    setUserMicState(getCurrentUserId(), forbit);
    if (forbit) {
      if (!isLocalAudioMuted()) {
        muteLocalAudio(true);
      }
    } else {
      muteLocalAudio(isMuteRequested());
    }
  }

  /**
   * A user without a seat counts as not forbidden. Audio is only changed when the derived flag
   * differs from micForbidden: for example, if the seat is forbidden and micForbidden is false,
   * the flag becomes true and audio is muted.
   */
  private void refreshMicState() {
    List<CRRoomSnapshot.Seat> seats = getSeats();
    long currentUserId = getCurrentUserId();
    boolean forbit = false;
    for (CRRoomSnapshot.Seat seat : seats) {
      if (seat != null && seat.isUser(currentUserId)) {
        forbit = seat.isMicForbit();
        break;
      }
    }

    if (micForbidden != forbit) {
      micForbidden = forbit;
      if (micForbidden) {
        muteLocalAudio(true);
      } else {
        muteLocalAudio(isMuteRequested());
      }
    }
  }

  /**
   * A uid of 0 is never the current user.
   */
  boolean isCurrentUser(long uid) {
    return getCurrentUserId() == uid && uid != 0;
  }

  final long getCurrentUserId() {
    return ServiceLocator.get(LoginProvider.class).getUid();
  }

  /**
   * Equal versions count as newer: old 7 and new 7 gives true, while old 7 and new 6 gives false.
   */
  private boolean isVersionNewer(long oldVersion, long newVersion) {
    return newVersion >= oldVersion;
  }

  /**
   * The old and new states are logged even when they are the same.
   */
  void setState(State state) {
    Logger.debug(TAG, "setState#oldState:" + this.state + ", newState:" + state);
    if (this.state != state) {
      this.state = state;
    }
  }
}
