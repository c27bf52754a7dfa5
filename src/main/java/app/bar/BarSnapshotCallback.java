/*
 * Decodes a room snapshot reply. The response's JSON string is handed to RoomSnapshotParser, and
 * the resulting CRRoomSnapshot goes to the callback. A non-success code or an unparseable reply
 * becomes an ERROR_PROTOCOL failure.
 */
package app.bar;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.error.PMError;

import chatroom.RoomSnapshotParser;

import logging.Logger;

import java.io.IOException;

/**
 * 房间快照
 */

final class BarSnapshotCallback extends RequestCallback {
    final ResultCallback callback;

    BarSnapshotCallback(ResultCallback subscriber, ResultCallback callback) {
        super(subscriber);
        this.callback = callback;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        try {
            ProtocolBar.BarResponse pulledResp = ProtocolBar.BarResponse.parseFrom(input);
            // A non-success code is reported as "errorCode:" plus the number, and the JSON is
            // never read.
            if (pulledResp.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                if (callback != null)
                    callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + pulledResp.getErrorcode());
            } else {
                String json = pulledResp.getJson();
                // Only IOException from parseFrom is caught here, so anything RoomSnapshotParser
                // throws propagates out of onSuccess instead of reaching onFailure.
                CRRoomSnapshot snapshot = RoomSnapshotParser.parse(json);
                // Logs both the raw JSON and the parsed snapshot under BarRequests.TAG on every
                // successful reply, before the callback runs.
                Logger.info(BarRequests.TAG, "requestRoomSnapshot:json:" + json + ", snapshot:" + snapshot);
                if (callback != null)
                    callback.onSuccess(snapshot);
            }
        } catch (IOException e) {
            // Parse errors are printed and forwarded as ERROR_PROTOCOL with the exception message.
            e.printStackTrace();
            if (callback != null)
                callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
        }
    }
}
