/*
 * Decodes the room user list reply and delivers its user ids from getUseridsList. A parse error is
 * printed, logged under BarRequests.TAG and reported as ERROR_PROTOCOL.
 */
package app.bar;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.error.PMError;

import logging.Logger;

import java.io.IOException;

/**
 * 获得房间用户列表
 */

final class BarUsersCallback extends RequestCallback {
    final ResultCallback callback;

    BarUsersCallback(ResultCallback subscriber, ResultCallback callback) {
        super(subscriber);
        this.callback = callback;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        try {
            ProtocolBar.BarUsersResponse pulledResp = ProtocolBar.BarUsersResponse.parseFrom(input);
            // A non-success code becomes ERROR_PROTOCOL with "errorCode:" plus the number as its
            // message.
            if (pulledResp.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                if (callback != null)
                    callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + pulledResp.getErrorcode());
            } else {
                // The list comes straight from the protobuf message; a repeated field with no
                // entries gives an empty list, not null, so a room without users reports an empty
                // list.
                if (callback != null)
                    callback.onSuccess(pulledResp.getUseridsList());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Like BarMyCallback, this failure is also logged under the shared tag, not only
            // printed.
            Logger.error(BarRequests.TAG, e.getMessage());
            if (callback != null)
                callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
        }
    }
}
