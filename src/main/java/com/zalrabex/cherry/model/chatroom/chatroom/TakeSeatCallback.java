/*
 * Handles the reply to a take-seat request. On success it marks the seat at the requested position
 * as used by the current user and sets the mic flag and local audio from the room's mic ban and
 * requested mute. It then tells the listener and passes the reply to the subscriber, while a
 * failure becomes a protocol error.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot.Seat;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot.User;
import com.zalrabex.cherry.model.error.PMError;

import app.callback.ResultCallback;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

class TakeSeatCallback implements ResultCallback<Boolean> {
    final TakeSeatSubscribe parent;
    final Subscriber subscriber;

    TakeSeatCallback(TakeSeatSubscribe parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(Boolean success) {
        Logger.debug(CRRoom.TAG, "takeSeat# first step: request response: success " + success);
        // A false reply changes nothing locally, and the subscriber receives false.
        if (success) {
            Seat seat = parent.room.snapshot.getSeatByPosition(parent.position);
            // The seat and local audio are set here only when the snapshot has this position and
            // the current user took it; others' seats arrive with the room's push.
            if (seat != null && parent.room.isCurrentUser(parent.userId)) {
                // used becomes 1, and the new User carries only the user id.
                seat.setUsed(1);
                User user = new User();
                user.setUserId(parent.userId);
                seat.setUser(user);
                // A banned mic overrides any requested mute: mic is set to 0 and audio is muted
                // whatever isMuteRequested says.
                if (parent.room.isMicForbidden()) {
                    user.setMic(0);
                    parent.room.muteLocalAudio(true);
                } else {
                    // For example, mic allowed with a mute requested gives mic 1 and muted audio;
                    // mic allowed with no request gives mic 1 and audio on.
                    user.setMic(1);
                    // muteLocalAudio gets the requested mute here.
                    if (!parent.room.isMuteRequested()) {
                        parent.room.muteLocalAudio(false);
                    } else {
                        parent.room.muteLocalAudio(true);
                    }
                }

                Logger.debug(CRRoom.TAG, "takeSeat# second step: success");
                if (parent.room.listener != null) {
                    List<Seat> seats = new ArrayList<>();
                    seats.add(seat);
                    parent.room.listener.onMicSeatsChanged(parent.room.roomId, seats);
                }
            }
        }
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(success);
            subscriber.onCompleted();
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        Logger.warn(CRRoom.TAG, "takeSeat#request response: but fail ");
        if (!subscriber.isUnsubscribed()) {
            // A failure leaves the snapshot and local audio unchanged.
            subscriber.onError(new PMError(PMError.ERROR_PROTOCOL));
        }
    }
}
