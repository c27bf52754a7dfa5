package tracker;

import java.util.Collection;

import consumer.SuccessCallback;

/** Hands each id a request is about to ask for to the callback, before the request goes out. */
public final class RequestTracker {
    private RequestTracker() {
    }

    public static <T> void track(SuccessCallback<T> callback, Collection<T> ids) {
        for (T id : ids) {
            callback.onSuccess(id);
        }
    }
}
