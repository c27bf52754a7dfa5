/*
 * Decodes the reply to a blacklist request from BarRequests.setBlack and reports true or an
 * ERROR_PROTOCOL failure to the ResultCallback.
 */
package app.bar;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.error.PMError;

import java.io.IOException;

/**
 * 拉黑
 */

final class BarSetBlackCallback extends RequestCallback {
    /**
     * Same object the request method also passes as subscriber; when null, the reply is parsed and
     * then ignored.
     */
    final ResultCallback callback;

    BarSetBlackCallback(ResultCallback subscriber, ResultCallback callback) {
        super(subscriber);
        this.callback = callback;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        try {
            ProtocolBar.BarSetBlackResponse pulledResp = ProtocolBar.BarSetBlackResponse.parseFrom(input);
            // Only 200 means success. Other codes, e.g. 401, turn into onFailure(PMError.ERROR_PROTOCOL,
            // "errorCode:401"), and success delivers only true.
            if (pulledResp.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                if (callback != null)
                    callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + pulledResp.getErrorcode());
            } else {
                if (callback != null)
                    callback.onSuccess(true);
            }
        } catch (IOException e) {
            // If parsing fails, the trace is printed and the caller gets ERROR_PROTOCOL with the
            // exception message, which can be null. No further error detail is kept or passed on.
            e.printStackTrace();
            if (callback != null)
                callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
        }
    }
}
