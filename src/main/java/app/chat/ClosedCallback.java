/*
 * Adapts the socket's closed callback to an rx Subscriber. The close exception, which may be null,
 * is handed to ClosedSubscriber.emitClosed.
 */
package app.chat;

import com.koushikdutta.async.callback.CompletedCallback;

import rx.Subscriber;

final class ClosedCallback implements CompletedCallback {

	private final Subscriber subscriber;

	private ClosedCallback(Subscriber subscriber) {
		this.subscriber = subscriber;
	}

	public static CompletedCallback create(Subscriber subscriber) {
		return new ClosedCallback(subscriber);
	}

	private static CompletedCallback wrap(Subscriber subscriber) {
		return new ClosedCallback(subscriber);
	}

	@Override
	public void onCompleted(Exception ex) {
		// emitClosed sends the value and then completes, so the close stream ends after this call.
		ClosedSubscriber.emitClosed(this.subscriber, ex);
	}

}
