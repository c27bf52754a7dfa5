/*
 * Observes the join that follows leaving a previous room. It reaches the original join subscriber
 * through parent.subscriber and the manager through parent.parent.service. A false result or an
 * error releases the new CRRoom and clears currentRoom, so a failed join leaves no room installed.
 */
package chatroom;

import logging.Logger;
import rx.Observer;

class JoinRoomAfterLeaveSubscriber implements Observer {
    final LeaveRunningRoomSubscriber parent;

    JoinRoomAfterLeaveSubscriber(LeaveRunningRoomSubscriber parent) {
        this.parent = parent;
    }

    @Override
    public void onNext(Object o) {
        onJoinResult((Boolean) o);
    }

    @Override
    public void onCompleted() {
        Logger.d(ChatRoomManager.TAG, "joinRoom#onCompleted");
        this.parent.subscriber.onCompleted();
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.e(ChatRoomManager.TAG, throwable, "joinRoom#onError#error:" + throwable.getMessage());
        // The subscriber hears the error before currentRoom is released and cleared.
        this.parent.subscriber.onError(throwable);
        this.parent.parent.service.currentRoom.release();
        this.parent.parent.service.currentRoom = null;
    }

    public void onJoinResult(Boolean aBoolean) {
        Logger.d(ChatRoomManager.TAG, "joinRoom#onNext#aBoolean:" + aBoolean);

        if (!aBoolean) {
            this.parent.parent.service.currentRoom.release();
            this.parent.parent.service.currentRoom = null;
        }
        this.parent.subscriber.onNext(aBoolean);
    }
}
