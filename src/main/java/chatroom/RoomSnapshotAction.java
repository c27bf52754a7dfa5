/*
 * Subscription hook for queryChatroomInfo. Each subscription calls queryRoomSnapshot with the
 * stored room id, so every subscriber starts its own snapshot request.
 */
package chatroom;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;

import rx.Observable;
import rx.Subscriber;

final class RoomSnapshotAction implements Observable.OnSubscribe {
    private final ChatRoomManager manager;
    private final long roomId;

    private RoomSnapshotAction(ChatRoomManager manager, long roomId) {
        this.manager = manager;
        this.roomId = roomId;
    }

    public static Observable.OnSubscribe create(ChatRoomManager manager, long roomId) {
        return new RoomSnapshotAction(manager, roomId);
    }

    @Override public void call(Object object) {
        manager.queryRoomSnapshot(roomId, (Subscriber<? super CRRoomSnapshot>) object);
    }
}
