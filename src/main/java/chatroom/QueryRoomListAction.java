/*
 * Rx OnSubscribe whose every subscription sends a new BarRequests.listTimeline request.
 * RoomListCallback turns the reply into the emitted list or an error.
 */
package chatroom;

import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;

import java.util.List;

import app.bar.BarRequests;
import rx.Observable;
import rx.Subscriber;

class QueryRoomListAction implements Observable.OnSubscribe {
    final ChatRoomManager service;

    QueryRoomListAction(ChatRoomManager service) {
        this.service = service;
    }

    @Override
    public void call(Object o) {
        queryRoomList((Subscriber) o);
    }

    public void queryRoomList(final Subscriber<? super List<CRRoomItem>> subscriber) {
        BarRequests.listTimeline(new RoomListCallback(this, subscriber));
    }
}
