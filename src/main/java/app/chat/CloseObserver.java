/*
 * Watches the client's close stream and moves the owning LinkConnection to DISCONNECTED when the
 * socket closes. Through onLinkDisconnected, this can schedule a reconnect.
 */
package app.chat;

import com.zalrabex.cherry.daemon.LinkState;

import logging.Logger;
import rx.Observer;

class CloseObserver implements Observer {

	final ConnectedObserver parent;
	
	CloseObserver(ConnectedObserver parent) {
		this.parent = parent;
	}

	@Override
	public void onNext(Object arg) {
		onSocketClosed((Exception) arg);
	}

	@Override
	public void onCompleted() {
		Logger.e(LinkConnection.TAG, "connect#closeSubscription#onCompleted");
	}

	@Override
	public void onError(Throwable e) {
		Logger.e(LinkConnection.TAG, "connect#closeSubscription#onError#e:" + e.getMessage());
	}

	public void onSocketClosed(Exception ex) {
		Logger.e(LinkConnection.TAG, "connect#closeSubscription#onNext");

		// A link that close() set to CLOSED keeps that state. Any other state becomes
		// DISCONNECTED, and then shouldReconnect decides on retrying.
		if(parent.owner.state != LinkState.CLOSED) {
			parent.owner.setLinkState(LinkState.DISCONNECTED);			
		}
	}
}
