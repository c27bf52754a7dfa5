/*
 * Rx OnSubscribe for joining a room, run per subscription. It first takes audio focus, then picks
 * one of three paths. If already joined to the same room, it reports success at once. If another
 * room is running, it leaves that room and lets LeaveRunningRoomSubscriber join afterwards.
 * Otherwise it builds a fresh CRRoom, installs it as the manager's currentRoom and joins through
 * JoinRoomSubscriber.
 */
package chatroom;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;
import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;
import com.zalrabex.cherry.model.error.PMError;

import logging.Logger;
import rx.Observable;
import rx.Subscriber;

class JoinRoomAction implements Observable.OnSubscribe {
    final ChatRoomManager service;
    final CRRoomItem item;
    final String password;

    JoinRoomAction(ChatRoomManager service, CRRoomItem item, String password) {
        this.service = service;
        this.item = item;
        this.password = password;
    }

    @Override
    public void call(Object o) {
        joinRoom((Subscriber) o);
    }

    public void joinRoom(final Subscriber<? super Boolean> subscriber) {
        if (!service.audioRouter.requestAudioFocus()) {
            subscriber.onError(new PMError("requestAudioFocus false"));

        } else {
            // Both checks must hold for the shortcut: a running room with the same id that is not
            // yet joined falls to the next branch, where it is left and then rejoined.
            if (service.isInRoom(item.getBarid()) && service.currentRoom.isJoined()) {
                Logger.d(ChatRoomManager.TAG, "joinRoom# but running room same");
                subscriber.onNext(true);
                subscriber.onCompleted();

            } else if (service.hasRunningRoom()) { // has running instance but room id not same
                Logger.d(ChatRoomManager.TAG, "joinRoom# but has running room, and not same, running roomId:" + service.currentRoom.getRoomId() + ", this roomId:" + item.getBarid());

                // 退出房间，再加入指定房间
                service.currentRoom.leaveChannel(0).subscribe(new LeaveRunningRoomSubscriber(this, subscriber));

            } else {
                //创建房间实例
                service.currentRoom = new CRRoom(
                        service.getContext(),
                        item.getBarid(),
                        item.getOwner(),
                        item.getAddress()
                );

                // The manager becomes the room's listener before joinChannel, so it is attached
                // before the join starts.
                service.currentRoom.setListener(service);
                service.currentRoom.joinChannel(item, password).subscribe(new JoinRoomSubscriber(this, subscriber));
            }
        }
    }
}
