/*
 * Opens the WebSocket when the connect Observable is subscribed. It rewrites the ws or wss scheme
 * to http or https for AsyncHttpGet and adds an Origin header built from the scheme and host.
 */
package app.chat;

import java.net.URI;
import java.net.URISyntaxException;

import rx.Observable;
import rx.Subscriber;

class WebSocketConnector implements Observable.OnSubscribe {

	final String url;
	final WebSocketClient client;

	WebSocketConnector(WebSocketClient client, String url) {
		this.client = client;
		this.url = url;
	}

	@Override
	public void call(Object t) {
		connect((Subscriber<? super Boolean>) t);
	}

	public void connect(Subscriber<? super Boolean> subscriber) {
		com.koushikdutta.async.http.AsyncHttpGet request = new com.koushikdutta.async.http.AsyncHttpGet(this.url
				.replace("ws://", "http://")
				.replace("wss://", "https://"));
		try {
			URI origin = new URI(request.getUri().getScheme(), "//" + request.getUri().getHost(), null);
			request.getHeaders().set("Origin", origin.toString());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		com.koushikdutta.async.http.AsyncHttpClient.getDefaultInstance().websocket(request, null, new ConnectCallback(this, subscriber));
	}
}
