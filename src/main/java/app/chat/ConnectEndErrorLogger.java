/*
 * Shared, stateless end callback for sockets. It logs the exception a socket ends with, and logs
 * nothing when there is none.
 */
package app.chat;

import com.koushikdutta.async.callback.CompletedCallback;

final class ConnectEndErrorLogger implements CompletedCallback {

	private final static ConnectEndErrorLogger INSTANCE = new ConnectEndErrorLogger();
	private ConnectEndErrorLogger() {}

	public static CompletedCallback getInstance() {
		return INSTANCE;
	}

	@Override
	public void onCompleted(Exception ex) {
		ConnectCallback.logEndException(ex);
	}

}
