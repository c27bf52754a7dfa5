/*
 * Turns the server reply to a report request into an Rx result. It parses an InfoReportResponse
 * from the stream, emits true and completes when the error code equals the success code, and
 * otherwise signals a PMError with ERROR_PROTOCOL. The parent subscriber goes to RequestCallback,
 * while results go to subscriber; ReportInfoAction passes the same object for both.
 */
package chatroom;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.Protocol;

import app.callback.RequestCallback;
import logging.Logger;
import rx.Subscriber;

class InfoReportCallback extends RequestCallback{
    final ReportInfoAction action;
    final Subscriber subscriber;

    InfoReportCallback(ReportInfoAction parent, Subscriber parentSubscriber, Subscriber subscriber) {
        super(parentSubscriber);
        this.action = parent;
        this.subscriber = subscriber;
    }

    @Override public void onSuccess(CodedInputStream stream) {
        // Once unsubscribed, the reply is dropped without being parsed.
        if (!subscriber.isUnsubscribed()) {
            try {
                Protocol.InfoReportResponse response = Protocol.InfoReportResponse.parseFrom(stream);
                if (response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                    subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, "error:" + response.getErrorcode()));
                } else {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            } catch (Exception e) {
                // A parse failure becomes an ERROR_PROTOCOL error that carries the exception
                // message.
                Logger.error(ChatRoomManager.TAG, "error:" + e.getMessage());
                subscriber.onError(new PMError(PMError.ERROR_PROTOCOL, e.getMessage()));
            }
        }
    }
}
