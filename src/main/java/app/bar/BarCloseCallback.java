/*
 * Decodes the server's reply to a close-bar request and reports the outcome to a ResultCallback.
 * onSuccess parses the raw stream into a BarCloseResponse, and the reply's error code alone
 * decides between success and failure.
 */
package app.bar;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.error.PMError;

import java.io.IOException;

/**
 * 关闭房间
 */

final class BarCloseCallback extends RequestCallback {
    /**
     * Result target, set by BarRequests.closeBar to the same object it passes as subscriber; when
     * null, the reply is still parsed but no one hears the outcome.
     */
    final ResultCallback callback;

    BarCloseCallback(ResultCallback subscriber, ResultCallback callback) {
        super(subscriber);
        this.callback = callback;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        try {
            ProtocolBar.BarCloseResponse pulledResp = ProtocolBar.BarCloseResponse.parseFrom(input);
            // Only errorcode 200 succeeds. Another code, e.g. 403, yields onFailure(PMError.ERROR_PROTOCOL,
            // "errorCode:403"), and success passes just true.
            if (pulledResp.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                if (callback != null)
                    callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + pulledResp.getErrorcode());
            } else {
                if (callback != null)
                    callback.onSuccess(true);
            }
        } catch (IOException e) {
            // A stream that cannot be parsed as a BarCloseResponse is printed and then turned into
            // an ERROR_PROTOCOL failure whose message is the exception message, which may be null.
            e.printStackTrace();
            if (callback != null)
                callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
        }
    }
}
