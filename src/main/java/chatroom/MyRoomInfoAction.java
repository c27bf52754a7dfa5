package chatroom;

import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;

import rx.Observable;
import rx.Subscriber;

/**
 * Subscription hook for queryMyRoomInfo. Every subscription runs requestMyRoomInfo anew, which contacts the
 * server whenever no room item is cached.
 */
final class MyRoomInfoAction implements Observable.OnSubscribe {
    private final ChatRoomManager manager;

    private MyRoomInfoAction(ChatRoomManager manager) {
        this.manager = manager;
    }

    public static Observable.OnSubscribe create(ChatRoomManager manager) {
        return new MyRoomInfoAction(manager);
    }

    @Override public void call(Object object) {
        manager.requestMyRoomInfo((Subscriber<? super CRRoomItem>) object);
    }
}
