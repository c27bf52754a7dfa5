/*
 * RxJava predicate for the timeline pipeline that keeps a CRRoomItem only when its online count is
 * above zero, so a room with 0 online is dropped.
 */
package app.bar;

import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;

import rx.functions.Func1;

class OnlineRoomFilter implements Func1 {
    final BarListTimelineCallback owner;

    OnlineRoomFilter(BarListTimelineCallback owner) {
        this.owner = owner;
    }

    @Override
    public Object call(Object obj) {
        // Raw Func1, so the input must be a non-null CRRoomItem and the Boolean is returned as
        // Object.
        return isOnline((CRRoomItem) obj);
    }

    public Boolean isOnline(CRRoomItem barItem) {
        return barItem.getOnline() > 0;
    }

}
