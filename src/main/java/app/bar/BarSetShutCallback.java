/*
 * Decodes the reply to a mute or unmute request from BarRequests.setShut and reports true or an
 * ERROR_PROTOCOL failure, for either flag value.
 */
package app.bar;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.error.PMError;

import java.io.IOException;

/**
 * 禁言
 */

final class BarSetShutCallback extends RequestCallback {
    /**
     * Result target; null means the reply is parsed and the outcome is thrown away.
     */
    final ResultCallback callback;

    BarSetShutCallback(ResultCallback subscriber, ResultCallback callback) {
        super(subscriber);
        this.callback = callback;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        try {
            ProtocolBar.BarSetShutResponse pulledResp = ProtocolBar.BarSetShutResponse.parseFrom(input);
            // Only 200 counts as success. Any other value, e.g. 500, is reported as
            // onFailure(PMError.ERROR_PROTOCOL, "errorCode:500"), and success carries only true.
            if (pulledResp.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                if (callback != null)
                    callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + pulledResp.getErrorcode());
            } else {
                if (callback != null)
                    callback.onSuccess(true);
            }
        } catch (IOException e) {
            // A parse failure is printed and passed to the caller as ERROR_PROTOCOL with the
            // exception message. The result does not say whether a mute or an unmute was being
            // attempted.
            e.printStackTrace();
            if (callback != null)
                callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
        }
    }
}
