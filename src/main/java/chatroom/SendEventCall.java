package chatroom;

import rx.functions.Action1;

/**
 * Posts event 4119 (kicked out of the room) with the room and both user ids when its timer fires.
 */
class SendEventCall implements Action1<Long> {
    final ChatRoomManager manager;
    final long roomId;
    final long activeUid;
    final long passiveUid;

    SendEventCall(ChatRoomManager manager, long roomId, long activeUid, long passiveUid) {
        this.manager = manager;
        this.roomId = roomId;
        this.activeUid = activeUid;
        this.passiveUid = passiveUid;
    }

    @Override public void call(Long tick) {
        manager.postEvent(4119, roomId, activeUid, passiveUid);
    }
}
