/*
 * Completes an RxJava subscriber when the seat mute request sent by ForbidMicOnSubscribe returns.
 * On a success flag it writes the new mute state into the room's seat data and reports that one
 * seat to the room listener. Afterwards it emits true and completes. A failed request becomes a
 * protocol PMError. Each emission is skipped once the subscriber has unsubscribed.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.error.PMError;

import app.callback.ResultCallback;
import logging.Logger;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

class ForbidMicCallback implements ResultCallback<Boolean> {

    /**
     * Source of the room, seat id and mute flag that the request was sent with.
     */
    final ForbidMicOnSubscribe owner;
    final Subscriber subscriber;

    ForbidMicCallback(ForbidMicOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(Boolean success) {
        Logger.info(CRRoom.TAG, "forbitMic#request response: success " + success);
        // Local seat state changes only when the server reports success, so a false result leaves
        // the seat as it was.
        if (success) {
            //更新麦位禁止说话状态
            CRRoomSnapshot.Seat seat = owner.room.setUserMicState(owner.seatId, owner.forbidden);
            // A null seat means the room returned no seat for this id, so the listener is not told
            // anything.
            if (seat != null && owner.room.listener != null) {
                // The listener takes a list, so the single changed seat is wrapped in a
                // one-element list.
                List<CRRoomSnapshot.Seat> list = new ArrayList<>();
                list.add(seat);
                owner.room.listener.onMicSeatsChanged(owner.room.roomId, list);
            }
        }

        // The seat update above runs even if the caller has unsubscribed; only the emission is
        // skipped.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(true);
            subscriber.onCompleted();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error(CRRoom.TAG, "forbitMic#request response: but fail ");
        if (!subscriber.isUnsubscribed()) {
            // The server's code and message are dropped; callers see only the generic protocol
            // error.
            subscriber.onError(new PMError(PMError.ERROR_PROTOCOL));
        }
    }
}
