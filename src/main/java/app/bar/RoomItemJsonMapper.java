package app.bar;

import functions.ObjectFunction;

/**
 * Holds no state, so one shared instance serves every reply.
 */
final class RoomItemJsonMapper implements ObjectFunction {
    private static final RoomItemJsonMapper INSTANCE = new RoomItemJsonMapper();

    private RoomItemJsonMapper() {
    }

    public static ObjectFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object json) {
        // Each element must be a String; anything else throws ClassCastException.
        return BarListTimelineCallback.parseRoomItem((String) json);
    }
}
