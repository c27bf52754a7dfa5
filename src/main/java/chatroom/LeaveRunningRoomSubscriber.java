/*
 * Middle step of switching rooms: it observes the leave of the running room. If that succeeded, it
 * builds a CRRoom from the JoinRoomAction's item, installs it as currentRoom and joins it, handing
 * the outcome to JoinRoomAfterLeaveSubscriber. A failed leave ends the join with an error.
 */
package chatroom;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;
import com.zalrabex.cherry.model.error.PMError;

import logging.Logger;
import rx.Observer;
import rx.Subscriber;
import util.Pairs;

class LeaveRunningRoomSubscriber implements Observer {
    final JoinRoomAction parent;
    final Subscriber subscriber;

    LeaveRunningRoomSubscriber(JoinRoomAction parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onNext(Object o) {
        onLeaveResult((Pairs.Pair) o);
    }

    @Override
    public void onCompleted() {
        // Completion is only logged, because the join subscriber must stay open until
        // JoinRoomAfterLeaveSubscriber forwards the join's own result and completion.
        Logger.d(ChatRoomManager.TAG, "joinRoom#leaveRoom#onCompleted");
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.e(ChatRoomManager.TAG, throwable, "joinRoom#leaveRoom#onError#error:" + throwable.getMessage());
        subscriber.onError(throwable);
    }

    public void onLeaveResult(Pairs.Pair<Boolean, Integer> aBoolean) {
        Logger.d(ChatRoomManager.TAG, "joinRoom#leaveRoom#onNext#aBoolean:" + aBoolean.first);

        if (aBoolean.first) {
            //create room instance
            parent.service.currentRoom = new CRRoom(
                    parent.service.getContext(),
                    parent.item.getBarid(),
                    parent.item.getOwner(),
                    parent.item.getAddress()
            );

            parent.service.currentRoom.setListener(parent.service);
            parent.service.currentRoom.joinChannel(parent.item, parent.password).subscribe(new JoinRoomAfterLeaveSubscriber(this));

        } else {
            // On a false leave result the previous room remains as currentRoom, and the caller
            // receives a PMError instead of false.
            subscriber.onError(new PMError("joinRoom, but has running instance, leave room but fail, so join room fail"));
        }
    }
}
