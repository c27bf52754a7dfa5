/*
 * Adapts the timer tick for subscribe: each call casts the emitted value to Long and hands it to
 * ChatRoomManager.onHeartbeat.
 */
package chatroom;

import rx.functions.Action1;

final class HeartbeatAction implements Action1 {
    private final ChatRoomManager manager;

    private HeartbeatAction(ChatRoomManager manager) {
        this.manager = manager;
    }

    public static Action1 create(ChatRoomManager manager) {
        return new HeartbeatAction(manager);
    }

    @Override public void call(Object object) {
        manager.onHeartbeat((Long) object);
    }
}
