/*
 * Handles the result of the connect Observable that LinkConnection.connect subscribes to. Success
 * marks the link CONNECTED and subscribes to the client's close and data streams. An error marks
 * the link DISCONNECTED, which lets the reconnect logic run.
 */
package app.chat;

import com.zalrabex.cherry.daemon.LinkState;

import logging.Logger;
import rx.Observer;
import rx.Subscription;

class ConnectedObserver implements Observer {

	final LinkConnection owner;

	ConnectedObserver(LinkConnection owner) {
		this.owner = owner;
	}

	@Override
	public void onNext(Object arg) {
		onConnected((Boolean) arg);
	}

	@Override
	public void onCompleted() {

	}

	@Override
	public void onError(Throwable e) {
		Logger.error(LinkConnection.TAG, e, "connect#onError#error:" + e.getMessage());
		owner.setLinkState(LinkState.DISCONNECTED);
	}

	public void onConnected(Boolean isConnected) {
		Logger.e(LinkConnection.TAG, "connect#connected callback return, success:" + isConnected);
		owner.setLinkState(LinkState.CONNECTED); // 连接成功

		Subscription closeSubscription = owner.client.getErrorSubject().subscribe(new CloseObserver(this));
		// Both subscriptions are added to owner.subscriptions, so the next connect() or release
		// cancels them along with the connect subscription.
		owner.subscriptions.add(closeSubscription);

		Subscription receiveSubscription = owner.client.getDataSubject().subscribe(new ReceiveObserver(this));
		owner.subscriptions.add(receiveSubscription);
	}
}
