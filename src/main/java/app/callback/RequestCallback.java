/*
 * Adapts request outcomes to one of two listeners: a plain ResultCallback or an Rx Subscriber,
 * chosen by the constructor, each optionally carrying a tag read back through getTag. Failures and
 * timeouts go to whichever listener is set. A subscriber is signalled only while still subscribed,
 * receiving a PMError built from the code and message, or a TimeoutError.
 */
package app.callback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.error.TimeoutError;

import rx.Subscriber;

public class RequestCallback implements ResultCallback<CodedInputStream> {
    /**
     * Each constructor sets only one of subscriber and callback, so the other stays null and the
     * null checks below pick the target.
     */
    private Subscriber subscriber;
    private ResultCallback callback;
    private String tag;

    public RequestCallback(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public RequestCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public RequestCallback(String tag, Subscriber subscriber) {
        this.subscriber = subscriber;
        this.tag = tag;
    }

    public RequestCallback(String tag, ResultCallback callback) {
        this.callback = callback;
        this.tag = tag;
    }

    public void onTimeout() {
        if (callback != null) {
            callback.onFailure(PMError.ERROR_TIMEOUT, "timeout");
        }
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onError(new TimeoutError());
        }
    }

    @Override
    public void onSuccess(CodedInputStream codedInputStream) {

    }

    @Override
    public void onFailure(int errorCode, String message) {
        if (callback != null) {
            callback.onFailure(errorCode, message);
        }
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onError(new PMError(errorCode, message));
        }
    }

    public String getTag() {
        return tag;
    }
}
