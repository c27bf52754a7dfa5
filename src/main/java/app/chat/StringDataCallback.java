/*
 * Adapts the socket's string callback to an rx Subscriber. Each text frame is passed to
 * ConnectStringSubscriber.emitData, which drops it once the subscriber has unsubscribed.
 */
package app.chat;

import com.koushikdutta.async.http.WebSocket;

import rx.Subscriber;

final class StringDataCallback implements WebSocket.StringCallback {

	private final Subscriber subscriber;

	private StringDataCallback(Subscriber subscriber) {
		this.subscriber = subscriber;
	}

	public static WebSocket.StringCallback create(Subscriber subscriber) {
        return new StringDataCallback(subscriber);
	}

	private static WebSocket.StringCallback wrap(Subscriber subscriber) {
		return new StringDataCallback(subscriber);
	}

	@Override
	public void onStringAvailable(String data) {
		ConnectStringSubscriber.emitData(this.subscriber, data);
	}

}
