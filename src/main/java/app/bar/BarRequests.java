/*
 * Static entry points for the bar-room operations the client sends to the chatroom server. Each
 * method builds a ProtocolBar request stamped with the uid and token read from LoginProvider at
 * call time, looks up ChatroomService through ServiceLocator, and sends the request under a fixed
 * numeric code paired with the Bar*Callback that parses that reply type. The caller's
 * ResultCallback goes to that callback twice, as the RequestCallback subscriber and as the target
 * for the decoded result, so results come back only through the callback and these methods return
 * nothing.
 */
package app.bar;

import chatroom.ChatroomService;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.framework.utils.Preconditions;

import app.callback.ResultCallback;

import time.TimeUtils;
import service.ServiceLocator;
import logging.Logger;

import java.util.List;

/**
 * 酒馆相关请求
 * 1. 签到
 * 2. 房间快照获取
 * 3. 改变房名
 * 4. 改变房间主题
 * 5. 改变房间锁
 * 6. 改变座位锁
 * 7. 进入房间
 * 8. 退出房间
 * 9. 上座位
 * 10. 下座位
 * 11. 禁言
 * 12. 踢人
 * 13. 拉黑
 * 14. 心跳
 * 15. 关闭房间
 * 16. 获取房间流水列表
 * 17. 获取我的酒馆信息
 * 18. 获取房间用户id列表
 */
public class BarRequests {
    /**
     * Simple class name, used as the log tag here and by BarMyCallback, BarSnapshotCallback and
     * BarUsersCallback.
     */
    static final String TAG = BarRequests.class.getSimpleName();

    /**
     * Checks in to a bar. Besides uid, token and barId, the request carries
     * TimeUtils.currentTime() as its timestamp. barId is also handed to BarSignCallback, which
     * stores it in the BarInfo it returns.
     */
    public static void sign(long barId, ResultCallback<BarInfoHolder.BarInfo> callback) {
        // checkArgument guards against barId 0 before LoginProvider or ChatroomService are
        // touched; the same guard opens most methods below, but listTimeline, getMyBar and
        // listUsers go without it.
        Preconditions.checkArgument(barId != 0);
        // LoginProvider is looked up twice, once for uid and once for token; both are read while
        // the request is built, not when the reply arrives.
        ProtocolBar.BarSignRequest request = ProtocolBar.BarSignRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setBarId(barId)
                .setTimestamp(TimeUtils.currentTime())
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        // Code 280 goes with BarSignCallback; the three-argument constructor is needed here only,
        // for the barId it keeps.
        chatroomService.sendRequest(280, request, new BarSignCallback(callback, callback, barId));
    }

    //===========================================================================================
    // 请求房间快照
    //===========================================================================================
    public static void getSnapshot(long barId, ResultCallback<CRRoomSnapshot> callback) {
        Preconditions.checkArgument(barId != 0);
        // Snapshot request with only the credentials and barId; BarSnapshotCallback turns the
        // reply's JSON into a CRRoomSnapshot through RoomSnapshotParser.
        ProtocolBar.BarRequest request = ProtocolBar.BarRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setBarId(barId)
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        // Each method pairs its own code with the callback for that response type; sending under
        // one code with another method's callback would make parseFrom read the wrong message
        // type.
        chatroomService.sendRequest(256, request, new BarSnapshotCallback(callback, callback));
    }

    //===========================================================================================
    // 房间设置名字
    //===========================================================================================

    public static void setName(long barId, String name, ResultCallback<Boolean> callback) {
        Preconditions.checkArgument(barId != 0);
        // name fills a protobuf string field, and generated protobuf setters throw
        // NullPointerException on null, so a null name fails here before anything is sent.
        ProtocolBar.BarSetNameRequest request = ProtocolBar.BarSetNameRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setBarId(barId)
                .setName(name)
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        // Success reaches the caller as true only; no updated name comes back in the result.
        chatroomService.sendRequest(258, request, new BarSetNameCallback(callback, callback));
    }

    //===========================================================================================
    // 房间设置主题
    //===========================================================================================

    public static void setSubject(long barId, String subject, ResultCallback<Boolean> callback) {
        Preconditions.checkArgument(barId != 0);
        // Same shape as setName: subject must be non-null for the same builder reason.
        ProtocolBar.BarSetSubjectRequest request = ProtocolBar.BarSetSubjectRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setBarId(barId)
                .setSubject(subject)
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        chatroomService.sendRequest(260, request, new BarSetSubjectCallback(callback, callback));
    }

    //===========================================================================================
    // 房间设置密码
    //===========================================================================================

    public static void setLock(long barId, String password, ResultCallback<Boolean> callback) {
        Preconditions.checkArgument(barId != 0);
        // The password is written into the request's lock field; as a protobuf string it must be
        // non-null.
        ProtocolBar.BarSetLockRequest request = ProtocolBar.BarSetLockRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setBarId(barId)
                .setLock(password)
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        chatroomService.sendRequest(262, request, new BarSetLockCallback(callback, callback));

    }

    //===========================================================================================
    // 房间设置麦位锁
    //===========================================================================================

    public static void setSeatLock(long barId, int seatIndex, boolean locked, ResultCallback<Boolean> callback) {
        Preconditions.checkArgument(barId != 0);
        // locked is sent as an int, 1 for true and 0 for false; seatIndex is passed through with
        // no range check on this side.
        ProtocolBar.BarSetSeatLockRequest request = ProtocolBar.BarSetSeatLockRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setBarId(barId)
                .setSeatIndex(seatIndex)
                .setLocked(locked ? 1 : 0)
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        chatroomService.sendRequest(264, request, new BarSetSeatLockCallback(callback, callback));

    }

    //===========================================================================================
    // 进入房间
    //===========================================================================================

    public static void enterRoom(long barId, String password, String key, ResultCallback<String> callback) {
        // Logged before the barId guard, so a call rejected for barId 0 still leaves this line;
        // key is logged but the password is not.
        Logger.info(TAG, "requestEnterRoom#barId:" + barId + ", key:" + key);
        Preconditions.checkArgument(barId != 0);
        // Both key and password fill protobuf string fields and must be non-null; the result type
        // for entering is a String rather than a Boolean.
        ProtocolBar.BarEnterRequest request = ProtocolBar.BarEnterRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setBarId(barId)
                .setKey(key)
                .setPassword(password)
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        chatroomService.sendRequest(266, request, new BarEnterCallback(callback, callback));
    }


    //===========================================================================================
    // 退出房间
    //===========================================================================================
    public static void quitRoom(long barId, ResultCallback<Boolean> callback) {
        Preconditions.checkArgument(barId != 0);
        // Quit request carries only credentials and barId; the result type is Boolean.
        ProtocolBar.BarQuitRequest request = ProtocolBar.BarQuitRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setBarId(barId)
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        chatroomService.sendRequest(268, request, new BarQuitCallback(callback, callback));
    }

    //===========================================================================================
    // 设置房间座位
    //===========================================================================================

    public static void setSeatDown(long barId, long userId, int index, ResultCallback<Boolean> callback) {
        Preconditions.checkArgument(barId != 0);
        // userId picks the user to seat, separate from the caller's uid that identifies who is
        // asking, and index picks the seat; neither is checked here.
        ProtocolBar.BarSetSeatDownRequest request = ProtocolBar.BarSetSeatDownRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setBarId(barId)
                .setUserId(userId)
                .setSeatIndex(index)
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        chatroomService.sendRequest(270, request, new BarSetSeatDownCallback(callback, callback));
    }

    //===========================================================================================
    // 设置房间座位起立
    //===========================================================================================

    public static void setSeatUp(long barId, long userId, ResultCallback<Boolean> callback) {
        Preconditions.checkArgument(barId != 0);
        // Only the user is named, with no seat index, unlike setSeatDown.
        ProtocolBar.BarSetSeatUpRequest request = ProtocolBar.BarSetSeatUpRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setBarId(barId)
                .setUserId(userId)
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        chatroomService.sendRequest(272, request, new BarSetSeatUpCallback(callback, callback));
    }

    //===========================================================================================
    // 离开座位
    //===========================================================================================

    public static void leaveSeat(long barId, long userId, ResultCallback<Boolean> callback) {
        // Checks barId and then delegates to setSeatUp, which checks it again, so leaveSeat and
        // setSeatUp send the identical request under the same code.
        Preconditions.checkArgument(barId != 0);
        setSeatUp(barId, userId, callback);
    }

    //===========================================================================================
    // 用户禁言
    //===========================================================================================
    public static void setShut(long barId, long userId, boolean flag, ResultCallback<Boolean> callback) {
        Preconditions.checkArgument(barId != 0);
        // flag true sends shut 1 and false sends 0, so one method both sets and clears the mute
        // for userId.
        ProtocolBar.BarSetShutRequest request = ProtocolBar.BarSetShutRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setBarId(barId)
                .setShut(flag ? 1 : 0)
                .setUserId(userId)
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        chatroomService.sendRequest(274, request, new BarSetShutCallback(callback, callback));
    }

    //===========================================================================================
    // 用户踢人
    //===========================================================================================
    public static void setKick(long barId, long userId, ResultCallback<Boolean> callback) {
        Preconditions.checkArgument(barId != 0);
        // Only the target userId is added to the credentials and barId; BarSetKickCallback reports
        // true or an ERROR_PROTOCOL failure.
        ProtocolBar.BarSetKickRequest request = ProtocolBar.BarSetKickRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setBarId(barId)
                .setUserId(userId)
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        chatroomService.sendRequest(276, request, new BarSetKickCallback(callback, callback));
    }

    //===========================================================================================
    // 用户拉黑
    //===========================================================================================
    public static void setBlack(long barId, long userId, ResultCallback<Boolean> callback) {
        Preconditions.checkArgument(barId != 0);
        // Built exactly like setKick apart from the message type and code; BarSetBlackCallback
        // reports true or an ERROR_PROTOCOL failure.
        ProtocolBar.BarSetBlackRequest request = ProtocolBar.BarSetBlackRequest.newBuilder()
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .setBarId(barId)
                .setUserId(userId)
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        chatroomService.sendRequest(278, request, new BarSetBlackCallback(callback, callback));
    }

    //===========================================================================================
    // 房间心跳
    //===========================================================================================

    public static void heartbeat(long barId, ResultCallback<Boolean> callback) {
        Preconditions.checkArgument(barId != 0);
        // Setters run in a different order than in the methods above, but the same three fields
        // are set, and protobuf output does not depend on setter order.
        ProtocolBar.BarHeartbeatRequest request = ProtocolBar.BarHeartbeatRequest.newBuilder()
                .setBarId(barId)
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        chatroomService.sendRequest(286, request, new BarHeartbeatCallback(callback, callback));
    }

    //===========================================================================================
    // 关闭房间
    //===========================================================================================
    public static void closeBar(long barId, ResultCallback<Boolean> callback) {
        Preconditions.checkArgument(barId != 0);
        // Same fields as heartbeat; BarCloseCallback reports true on success.
        ProtocolBar.BarCloseRequest request = ProtocolBar.BarCloseRequest.newBuilder()
                .setBarId(barId)
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        chatroomService.sendRequest(284, request, new BarCloseCallback(callback, callback));
    }

    //===========================================================================================
    // 获得酒馆流水列表
    //===========================================================================================
    public static void listTimeline(ResultCallback<List<CRRoomItem>> callback) {
        // No barId parameter: 0 is sent explicitly and the guard is skipped;
        // BarListTimelineCallback returns only rooms whose online count is above zero.
        ProtocolBar.BarListTimelineRequest request = ProtocolBar.BarListTimelineRequest.newBuilder()
                .setBarId(0L)
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        chatroomService.sendRequest(288, request, new BarListTimelineCallback(callback, callback));
    }

    //===========================================================================================
    // 获得我自己的酒馆
    //===========================================================================================
    public static void getMyBar(ResultCallback<CRRoomItem> callback) {
        // Also sends barId 0 without a guard; the reply's JSON becomes a single CRRoomItem, or an
        // ERROR_PROTOCOL failure.
        ProtocolBar.BarMyRequest request = ProtocolBar.BarMyRequest.newBuilder()
                .setBarId(0L)
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        chatroomService.sendRequest(292, request, new BarMyCallback(callback, callback));
    }

    //===========================================================================================
    // 获得房间的用户id列表
    //===========================================================================================
    public static void listUsers(long barId, ResultCallback<List<Long>> callback) {
        // Unlike the other per-room calls, barId is not guarded here, so 0 reaches the server as
        // is; the reply is delivered as the room's user ids.
        ProtocolBar.BarUsersRequest request = ProtocolBar.BarUsersRequest.newBuilder()
                .setBarId(barId)
                .setUid(ServiceLocator.get(LoginProvider.class).getUid())
                .setToken(ServiceLocator.get(LoginProvider.class).getToken())
                .build();
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        chatroomService.sendRequest(282, request, new BarUsersCallback(callback, callback));
    }

}
