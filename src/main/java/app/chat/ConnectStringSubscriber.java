/*
 * Acts as the source of the data stream. Subscribing points the socket's string callback at the
 * subscriber, and each text frame is then logged and passed on.
 */
package app.chat;

import logging.Logger;
import rx.Observable;
import rx.Subscriber;

class ConnectStringSubscriber implements Observable.OnSubscribe {

	final ConnectCallback connectCallback;

	ConnectStringSubscriber(ConnectCallback connectCallback) {
		this.connectCallback = connectCallback;
	}

	@Override
	public void call(Object t) {
		bindDataCallback((Subscriber<? super String>) t);
	}

	public void bindDataCallback(Subscriber<? super String> subscriber) {
		// Expects client.socket to be set already, which ConnectCallback does before it builds
		// this stream.
		connectCallback.connector.client.socket.setStringCallback(StringDataCallback.create(subscriber));
	}
	
	static void emitData(Subscriber subscriber, String data) {
		Logger.e(WebSocketClient.TAG, "connect#stringcallback# data:" + data);
		// Frames that arrive after unsubscribe are logged but not delivered.
		if(!subscriber.isUnsubscribed()) {
			subscriber.onNext(data);			
		}
	}

}
