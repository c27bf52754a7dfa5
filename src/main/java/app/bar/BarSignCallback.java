/*
 * Decodes the bar sign-in reply into a BarInfoHolder.BarInfo. The barId is not read from the
 * reply: BarRequests.sign passes the requested id to the constructor, and it is stored in the
 * result beside the channel, sign, client and server stamps and valid flag taken from the
 * response.
 */
package app.bar;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.error.PMError;

import java.io.IOException;

/**
 * 房间签到
 */
final class BarSignCallback extends RequestCallback {
    final ResultCallback callback;
    /**
     * Requested bar id, kept so the delivered BarInfo names the bar it belongs to.
     */
    final long barId;

    BarSignCallback(ResultCallback subscriber, ResultCallback callback, long barId) {
        super(subscriber);
        this.callback = callback;
        this.barId = barId;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        try {
            ProtocolBar.BarSignResponse pulledResp = ProtocolBar.BarSignResponse.parseFrom(input);
            // Any code other than SERVER_ERROR_CODE_SUCCESS yields onFailure with ERROR_PROTOCOL
            // and a message of "errorCode:" followed by the code; no BarInfo is built.
            if (pulledResp.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                if (callback != null)
                    callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + pulledResp.getErrorcode());
            } else {
                BarInfoHolder.BarInfo info = new BarInfoHolder.BarInfo();
                info.barId = barId;
                info.channelId = pulledResp.getChannel();
                // Inside this branch the code always equals SERVER_ERROR_CODE_SUCCESS, so
                // errorCode in a delivered BarInfo never holds a failure code.
                info.errorCode = pulledResp.getErrorcode();
                info.sign = pulledResp.getSign();
                info.stampClient = pulledResp.getStampclient();
                info.stampServer = pulledResp.getStampserver();
                info.valid = pulledResp.getValid();

                if (callback != null)
                    callback.onSuccess(info);
            }
        } catch (IOException e) {
            // Unparseable replies are printed and reported as ERROR_PROTOCOL with the exception
            // message.
            e.printStackTrace();
            if (callback != null)
                callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
        }
    }
}
