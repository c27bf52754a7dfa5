/*
 * Decodes the reply to a kick request from BarRequests.setKick and turns it into true or an
 * ERROR_PROTOCOL failure on the ResultCallback.
 */
package app.bar;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.error.PMError;

import java.io.IOException;

/**
 * 踢人
 */

final class BarSetKickCallback extends RequestCallback {
    /**
     * Result target; a null value means the outcome is computed but not reported.
     */
    final ResultCallback callback;

    BarSetKickCallback(ResultCallback subscriber, ResultCallback callback) {
        super(subscriber);
        this.callback = callback;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        try {
            ProtocolBar.BarSetKickResponse pulledResp = ProtocolBar.BarSetKickResponse.parseFrom(input);
            // Success needs errorcode 200. Any other code, e.g. 404, gives onFailure(PMError.ERROR_PROTOCOL,
            // "errorCode:404"). Nothing but true is passed on success.
            if (pulledResp.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                if (callback != null)
                    callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + pulledResp.getErrorcode());
            } else {
                if (callback != null)
                    callback.onSuccess(true);
            }
        } catch (IOException e) {
            // A parse error is printed and then passed on as ERROR_PROTOCOL carrying the exception
            // message. The reply's error code is never seen in this path, since parsing failed
            // before it.
            e.printStackTrace();
            if (callback != null)
                callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
        }
    }
}
