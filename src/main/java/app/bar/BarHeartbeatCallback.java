/*
 * Decodes the reply to a room heartbeat sent by BarRequests.heartbeat and turns it into a Boolean
 * result or a protocol failure on the given ResultCallback.
 */
package app.bar;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.error.PMError;

import java.io.IOException;

/**
 * 房间心跳
 */

final class BarHeartbeatCallback extends RequestCallback {
    /**
     * May be null; parsing still happens, but the outcome is dropped.
     */
    final ResultCallback callback;

    BarHeartbeatCallback(ResultCallback subscriber, ResultCallback callback) {
        super(subscriber);
        this.callback = callback;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        try {
            ProtocolBar.BarHeartbeatResponse pulledResp = ProtocolBar.BarHeartbeatResponse.parseFrom(input);
            // Any code but 200 fails, e.g. 500 gives onFailure(PMError.ERROR_PROTOCOL, "errorCode:500"). A good
            // heartbeat reply is reported only as true.
            if (pulledResp.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                if (callback != null)
                    callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + pulledResp.getErrorcode());
            } else {
                if (callback != null)
                    callback.onSuccess(true);
            }
        } catch (IOException e) {
            // A malformed reply is printed and then reported as ERROR_PROTOCOL with the
            // exception's message. Nothing is retried, so a caller that sends heartbeats on a
            // schedule sees each bad reply as its own failure.
            e.printStackTrace();
            if (callback != null)
                callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
        }
    }
}
