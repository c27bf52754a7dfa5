package chatroom;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;

import java.util.List;

import app.model.ModelApi;
import rx.Observable;

/**
 * Chat room operations on top of the socket model. Most calls are cold Observables, so no work
 * starts until subscription.
 */
public interface ChatroomService extends ModelApi {

    /**
     * Query my room info
     *
     * @return observable
     */
    Observable<CRRoomItem> queryMyRoomInfo();

    /**
     * 查询房间列表
     *
     * @return observable
     */
    Observable<List<CRRoomItem>> queryRoomList();

    /**
     * Emits the snapshot for roomId, whether or not it is the running room.
     */
    Observable<CRRoomSnapshot> queryChatroomInfo(long roomId);

    /**
     * query users in a room
     *
     * @param roomId roomId
     * @return observable
     */
    Observable<List<Long>> queryRoomUsers(long roomId);

    /**
     * The join flow in JoinRoomAction emits true without a new join when this room is already
     * joined, and fails when audio focus is denied.
     */
    Observable<Boolean> joinRoom(CRRoomItem item, String password);


    CRRoom getRunningRoom();

    /******************************* Room Management *******************************/

    Observable<Boolean> modifyChatroomName(String chatroomName);

    /**
     * 设置麦的静音
     */
    Observable<Boolean> setMicMute(int flags, boolean mute);

    /**
     * Unlike the Observable setters, this and the following boolean setters return immediately.
     */
    boolean setMicEnabled(boolean enabled);

    void setSpeakerphone(boolean value);

    boolean setAudioEnabled(boolean enabled);

    boolean setVideoEnabled(boolean enabled);

    Observable<Boolean> setUserManager(long roomId);

    Observable<Boolean> setUserRole(long uid, int role);

    Observable<Boolean> setRoomLocked(long uid);

    boolean isUserMuted(long uid);

    Observable<Boolean> setRoomMute(long roomId, boolean isMute);

    /**
     * 踢人出房间
     *
     * @param uid 被踢的人的id
     * @return 是否踢人成功
     */
    Observable<Boolean> kickUser(long uid);

    /**
     * 黑名单用户
     *
     * @param uid 加黑名单的人的id
     * @return 是否黑名单成功
     */
    Observable<Boolean> blockUser(long uid);

    /**
     * 设置房间话题
     *
     * @param topic 房间话题
     * @return 设置话题是否成功
     */
    Observable<Boolean> setRoomTopic(String topic);

    Observable<Boolean> setRoomNotice(String notice);

    Observable<Boolean> setRoomPassword(String pass);

    boolean isSpeakerOn();

    boolean isWaitingJoin();

    boolean isRunningRoomActive();

    boolean hasRunningRoom();

    boolean isInRoom(long roomId);

    boolean isRoomManager();

    boolean isAudioFocused();

    void release();
}
