/*
 * Shared, stateless writable callback for sockets. Its only effect is a log line each time a
 * socket reports it can be written.
 */
package app.chat;

import com.koushikdutta.async.callback.WritableCallback;

final class WriteableLogger implements WritableCallback {

	private final static WriteableLogger INSTANCE = new WriteableLogger();
	private WriteableLogger() {}

	public static WritableCallback getInstance() {
		return INSTANCE;
	}

	@Override
	public void onWriteable() {
		ConnectCallback.logWriteable();
	}

}
