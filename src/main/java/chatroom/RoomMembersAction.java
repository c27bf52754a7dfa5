/*
 * Subscription hook for queryRoomUsers. Each subscription calls queryRoomMembers with the stored
 * room id, so every subscriber triggers its own request.
 */
package chatroom;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class RoomMembersAction implements Observable.OnSubscribe {
    private final ChatRoomManager manager;
    private final long roomId;

    private RoomMembersAction(ChatRoomManager manager, long roomId) {
        this.manager = manager;
        this.roomId = roomId;
    }

    public static Observable.OnSubscribe create(ChatRoomManager manager, long roomId) {
        return new RoomMembersAction(manager, roomId);
    }

    @Override public void call(Object object) {
        manager.queryRoomMembers(roomId, (Subscriber<? super List<Long>>) object);
    }
}
