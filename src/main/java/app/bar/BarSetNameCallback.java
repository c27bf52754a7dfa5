/*
 * Decodes the reply to a rename request from BarRequests.setName and reports true or an
 * ERROR_PROTOCOL failure; the new name is not echoed back.
 */
package app.bar;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.error.PMError;

import java.io.IOException;

/**
 * 改名
 */

final class BarSetNameCallback extends RequestCallback {
    /**
     * May be null, in which case parsing still runs and its result is dropped.
     */
    final ResultCallback callback;

    BarSetNameCallback(ResultCallback subscriber, ResultCallback callback) {
        super(subscriber);
        this.callback = callback;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        try {
            ProtocolBar.BarSetNameResponse pulledResp = ProtocolBar.BarSetNameResponse.parseFrom(input);
            // Only 200 counts as a successful rename. Any other code, e.g. 409, gives
            // onFailure(PMError.ERROR_PROTOCOL, "errorCode:409"), and success passes only true.
            if (pulledResp.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                if (callback != null)
                    callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + pulledResp.getErrorcode());
            } else {
                if (callback != null)
                    callback.onSuccess(true);
            }
        } catch (IOException e) {
            // Failing to parse the BarSetNameResponse is printed and reported as ERROR_PROTOCOL
            // with the exception message. The caller cannot tell this case from a rejected rename
            // except by the message text.
            e.printStackTrace();
            if (callback != null)
                callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
        }
    }
}
