/*
 * Runs scheduled reconnects. Every message it handles makes the reconnector's LinkConnection call
 * connect, which itself skips the attempt while the link is connected or connecting.
 */
package app.chat;

import android.os.Looper;
import android.os.Message;

import com.zalrabex.framework.utils.MainThreadHandler;

import logging.Logger;

class ReconnectHandler extends MainThreadHandler {
	
	final LinkConnection.Reconnector reconnector;

	ReconnectHandler(LinkConnection.Reconnector reconnector, Looper looper) {
		super(looper);
		this.reconnector = reconnector;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Logger.e(LinkConnection.TAG, "Reconnector#handleMessage#currentTimeout=" + this.reconnector.currentTimeout);
		reconnector.linkConnection.connect();
	};
}
