/*
 * Stateless single-instance RxJava mapper that turns each timeline JSON string into a CRRoomItem
 * through BarListTimelineCallback.parseRoomItem.
 */
package app.bar;

import rx.functions.Func1;

final class RoomItemJsonMapper implements Func1 {
    private static final RoomItemJsonMapper INSTANCE = new RoomItemJsonMapper();

    private RoomItemJsonMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object json) {
        // Each stream element must be a String; anything else fails this cast.
        return BarListTimelineCallback.parseRoomItem((String) json);
    }
}
