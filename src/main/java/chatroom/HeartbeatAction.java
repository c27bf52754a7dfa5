package chatroom;

import functions.ObjectAction;

/**
 * Forwards each timer emission to ChatRoomManager.onHeartbeat. The value must be a Long or the
 * cast throws.
 */
final class HeartbeatAction implements ObjectAction {
    private final ChatRoomManager manager;

    private HeartbeatAction(ChatRoomManager manager) {
        this.manager = manager;
    }

    public static ObjectAction create(ChatRoomManager manager) {
        return new HeartbeatAction(manager);
    }

    @Override public void call(Object object) {
        manager.onHeartbeat((Long) object);
    }
}
