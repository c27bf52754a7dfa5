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

    /**
     * 设置房间话题
     *
     * @param topic 房间话题
     * @return 设置话题是否成功
     */
    Observable<Boolean> setRoomTopic(String topic);

    /**
     * Locks or unlocks the seat at seatIndex.
     */
    Observable<Boolean> lockSeat(int seatIndex, boolean locked);

    /**
     * Unlike the Observable setters, this and the following boolean setters return immediately.
     */
    boolean setSpeakerphoneEnabled(boolean enabled);

    void setRoomScreenResumed(boolean resumed);

    boolean muteLocalAudio(boolean muted);

    boolean setMuteRequested(boolean muted);

    Observable<Boolean> kickoutSeat(long uid);

    Observable<Boolean> takeSeat(long uid, int seatIndex);

    Observable<Boolean> offSeat(long uid);

    boolean isRoomOwner(long uid);

    Observable<Boolean> forbidMic(long uid, boolean forbidden);

    /**
     * Leaves the room roomId if it is the running room.
     *
     * @param roomId the room to leave
     * @return whether the room was left
     */
    Observable<Boolean> leaveRoom(long roomId);

    /**
     * 踢人出房间
     *
     * @param uid 被踢的人的id
     * @return 是否踢人成功
     */
    Observable<Boolean> kickoutUser(long uid);

    /**
     * Sets the room password; an empty password unlocks the room.
     *
     * @param password the new password
     * @return whether the password was set
     */
    Observable<Boolean> setRoomPassword(String password);

    Observable<Boolean> setRoomName(String name);

    Observable<Boolean> reportRoom(String content);

    boolean isRoomScreenResumed();

    boolean isSpeakerphoneEnabled();

    boolean isCurrentUserRoomOwner();

    boolean hasRunningRoom();

    boolean isInRoom(long roomId);

    boolean isLocalAudioMuted();

    boolean isRoomConnected();

    void release();
}
