/*
 * Decodes the reply to BarRequests.getMyBar. The response carries one JSON string, which JsonUtils
 * turns into a CRRoomItem for the callback. Parse errors are printed, logged under BarRequests.TAG
 * and reported as ERROR_PROTOCOL.
 */
package app.bar;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.framework.utils.JsonUtils;

import logging.Logger;

import java.io.IOException;

/**
 * 获得我的房间信息回调
 */

final class BarMyCallback extends RequestCallback {
    /**
     * May be null; the JSON is then still parsed and the item discarded.
     */
    final ResultCallback callback;

    BarMyCallback(ResultCallback subscriber, ResultCallback callback) {
        super(subscriber);
        this.callback = callback;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        try {
            ProtocolBar.BarMyResponse pulledResp = ProtocolBar.BarMyResponse.parseFrom(input);
            // Only errorcode 200 goes on to JSON parsing. Any other code gives onFailure(PMError.ERROR_PROTOCOL,
            // "errorCode:<code>").
            if (pulledResp.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                if (callback != null)
                    callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + pulledResp.getErrorcode());
            } else {
                // The JsonUtils result is passed on as is. Only IOException from parseFrom is
                // caught in this method, so anything JsonUtils throws leaves onSuccess instead of
                // becoming onFailure.
                CRRoomItem item = JsonUtils.fromJson(pulledResp.getJson(), CRRoomItem.class);
                if (callback != null)
                    callback.onSuccess(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Besides the stack trace, this failure also goes to the app log under the shared tag,
            // as it does in BarUsersCallback.
            Logger.error(BarRequests.TAG, e.getMessage());
            if (callback != null)
                callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
        }
    }
}
