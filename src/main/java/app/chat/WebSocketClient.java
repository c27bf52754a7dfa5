/*
 * Wraps one AndroidAsync WebSocket and exposes its connection, incoming text and close as rx
 * Observables. Each subscription to connect's Observable opens a new socket. socket, dataSubject
 * and errorSubject are set only after a successful handshake, so before that the getters return
 * null and send only logs.
 */
package app.chat;

import com.koushikdutta.async.http.WebSocket;

import logging.Logger;
import rx.Observable;

/**
 * AndroidAsync WebSocket 封装, 使用rxjava
 */
public class WebSocketClient {

	static final String TAG = WebSocketClient.class.getSimpleName();
	
	Observable<String> dataSubject;
	Observable<Exception> errorSubject;
	
	WebSocket socket;
	
	public Observable<Boolean> connect(String url) {
		return Observable.create(new WebSocketConnector(this, url));
	}

	public Observable<Exception> getErrorSubject() {
		return errorSubject;
	}
	
	public Observable<String> getDataSubject() {
		return dataSubject;
	}
	
	public void close() {
		Logger.e(TAG, "close");
		if(socket != null) {
			socket.close();
			socket = null;
		}
	}
	
	public void send(String data) {
		if(socket == null) {
			Logger.e(TAG, "sendData# but socket is null");
		}else {
			Logger.e(TAG, "sendData#data:" + data);
			socket.send(data);
		}
	}
	
	public boolean isConnected() {
		return socket != null && socket.isOpen();
	} 
}
