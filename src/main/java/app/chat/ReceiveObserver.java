/*
 * Forwards each text frame from the client's data stream to LinkConnection.onReceivedData, which
 * passes it to the listener. Stream completion and errors are only logged.
 */
package app.chat;

import logging.Logger;
import rx.Observer;

class ReceiveObserver implements Observer {

	final ConnectedObserver parent;

	ReceiveObserver(ConnectedObserver parent) {
		this.parent = parent;
	}

	@Override
	public void onNext(Object arg) {
		onReceive((String) arg);
	}

	@Override
	public void onCompleted() {
		Logger.e(LinkConnection.TAG, "connect#receive#onCompleted");
	}

	@Override
	public void onError(Throwable e) {
		Logger.e(LinkConnection.TAG, "connect#receive#onError");
	}

	public void onReceive(String data) {
		Logger.e(LinkConnection.TAG, "connect#receive#onNext# data:" + data);

		// A listener exception is caught and logged here, so it does not propagate into the rx
		// data stream.
		try {
			parent.owner.onReceivedData(data); // 回调给Link端
		}catch(Exception e) {
			Logger.e(LinkConnection.TAG, "error:", e);
		}
	}
}
