/*
 * Acts as the source of the close stream. Subscribing attaches a callback to the current socket,
 * so that its close emits the exception (possibly null) and then completes the stream.
 */
package app.chat;

import logging.Logger;
import rx.Observable;
import rx.Subscriber;

class ClosedSubscriber implements Observable.OnSubscribe {

	final ConnectCallback connectCallback;

	ClosedSubscriber(ConnectCallback connectCallback) {
		this.connectCallback = connectCallback;
	}

	@Override
	public void call(Object t) {
		bindClosedCallback((Subscriber<? super Exception>) t);
	}

	public void bindClosedCallback(Subscriber<? super Exception> subscriber) {
		if (subscriber.isUnsubscribed()) return;

		// With no socket there is nothing to watch. The stream completes at once without a value,
		// so CloseObserver only logs.
		if(connectCallback.connector.client.socket == null) {
			subscriber.onCompleted();
		}else {
			connectCallback.connector.client.socket.setClosedCallback(ClosedCallback.create(subscriber));			
		}
	}
	
	static void emitClosed(Subscriber subscriber, Exception ex) {
		if(ex != null) {
			Logger.e(WebSocketClient.TAG, "connect#closedcallback#onComplete: exception:" + ex.getMessage());
		}
		Logger.e(WebSocketClient.TAG, "connect#closedcallback#onComplete");
		subscriber.onNext(ex);
		subscriber.onCompleted();
	}
}
