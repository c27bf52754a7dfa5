/*
 * Receives the result of the async WebSocket handshake. A failure goes to the subscriber's
 * onError. A success stores the socket on the client, builds the client's data and close streams,
 * attaches logging callbacks, and then emits true and completes.
 */
package app.chat;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import logging.Logger;
import rx.Observable;
import rx.Subscriber;

class ConnectCallback implements AsyncHttpClient.WebSocketConnectCallback {

	final WebSocketConnector connector;
	final Subscriber subscriber;

	ConnectCallback(WebSocketConnector connector, Subscriber subscriber) {
		this.connector = connector;
		this.subscriber = subscriber;
	}

	@Override
	public void onCompleted(Exception ex, WebSocket socket) {
		// A subscriber that has already unsubscribed gets nothing, and the socket from a late
		// success is not stored.
		if (subscriber.isUnsubscribed()) return;
		if (ex != null) {
			Logger.error(WebSocketClient.TAG, ex, "connect# exception hanppend, ex:" + ex.getMessage());
			subscriber.onError(ex);
		}else {
			connector.client.socket = socket;
			
			// Both streams must exist before onNext(true), because ConnectedObserver subscribes to
			// them from inside that call.
			connector.client.dataSubject = Observable.create(new ConnectStringSubscriber(this));
			connector.client.errorSubject = Observable.create(new ClosedSubscriber(this));
			
			connector.client.socket.setEndCallback(ConnectEndErrorLogger.getInstance());
			connector.client.socket.setWriteableCallback(WriteableLogger.getInstance());
			
			subscriber.onNext(true);
			subscriber.onCompleted();
		}
	}

	static void logEndException(Exception ex) {
		if (ex == null) return;
		Logger.e(WebSocketClient.TAG, "connect#endcallback#onComplete# exception :" + ex.getMessage());
	}

	static void logWriteable() {
		Logger.e(WebSocketClient.TAG, "connect#endcallback#onWriteable");
	}
}
