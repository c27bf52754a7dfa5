/*
 * Decodes the reply to a stand-up request sent by BarRequests.setSeatUp, and so also by leaveSeat,
 * and reports true or an ERROR_PROTOCOL failure.
 */
package app.bar;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.error.PMError;

import java.io.IOException;

/**
 * 下麦位
 */

final class BarSetSeatUpCallback extends RequestCallback {
    /**
     * Result target, also given to the superclass as subscriber; a null value silences the
     * outcome.
     */
    final ResultCallback callback;

    BarSetSeatUpCallback(ResultCallback subscriber, ResultCallback callback) {
        super(subscriber);
        this.callback = callback;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        try {
            ProtocolBar.BarSetSeatUpResponse pulledResp = ProtocolBar.BarSetSeatUpResponse.parseFrom(input);
            // Only errorcode 200 is success. Any other code, e.g. 403, becomes onFailure(PMError.ERROR_PROTOCOL,
            // "errorCode:403"). The reply carries nothing else, so success is just true.
            if (pulledResp.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                if (callback != null)
                    callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + pulledResp.getErrorcode());
            } else {
                if (callback != null)
                    callback.onSuccess(true);
            }
        } catch (IOException e) {
            // A reply that fails to parse is printed and reported as ERROR_PROTOCOL with the
            // exception message. Because leaveSeat sends the same request, both of its callers see
            // this same failure form.
            e.printStackTrace();
            if (callback != null)
                callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
        }
    }
}
