/*
 * Keeps one WebSocket link to address and tracks it as a LinkState, telling the listener about
 * state changes, received text and reconnect timeouts. connect builds a fresh WebSocketClient
 * whose observers drive setLinkState, and each state change is routed to an onLink hook. A drop to
 * DISCONNECTED lets the Reconnector retry on the main looper with growing delays. An EventBus
 * network-available event can also retry directly. close or release ends the link and clears the
 * listener, reconnector, client and subscriptions.
 */
package app.chat;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrabex.cherry.daemon.LinkState;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import network.NetworkChangeEvent;
import logging.Logger;
import com.zalrabex.framework.utils.NetworkUtils;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * WebSocket 长连接, 断开后按需重连
 */
class LinkConnection {

	static final String TAG = LinkConnection.class.getSimpleName();

	/**
	 * Static and shared, so each instance gets the next connectId, starting at 1. In this code the
	 * id appears only in log lines.
	 */
	protected final static AtomicInteger connectCounter = new AtomicInteger(0);
	protected final int connectId;
	
	Context context;
	protected LinkListener listener;
	protected Uri address;
	protected LinkState state = LinkState.IDLE;
	protected Reconnector reconnector = new Reconnector();

	WebSocketClient client;
	/**
	 * Groups the current client's connect, close and data subscriptions so that a single
	 * unsubscribe cancels all of them.
	 */
	CompositeSubscription subscriptions;

	public LinkConnection(Context context) {
		this.context = context;
		this.connectId = connectCounter.incrementAndGet();

		this.context = context;
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void setListener(LinkListener listener) {
		this.listener = listener;
	}

	public Uri getAddress() {
		return this.address;
	}

	public void setAddress(Uri address) {
		this.address = address;
	}

	public LinkState getState() {
		return this.state;
	}

	/**
	 * Returns true only when it starts a new attempt. A link that is CONNECTED or CONNECTING is
	 * left alone, and false is returned.
	 */
	public boolean connect() {
		Logger.e(TAG, "connect#connectId:" + this.connectId);
		if (address == null) {
			throw new RuntimeException("address must be set before connect");
		}

		if (!(state == LinkState.CONNECTED || state == LinkState.CONNECTING)) {
			// The previous client's subscriptions are cancelled and its socket closed before a new
			// client replaces it.
			if (client != null) {
				if (this.subscriptions != null) {
					this.subscriptions.unsubscribe();
					this.subscriptions = null;
				}
				client.close();
			}

			this.subscriptions = new CompositeSubscription();
			this.client = new WebSocketClient();
			// CONNECTING is set before subscribing, so a repeated connect() or a shouldReconnect
			// check during the handshake sees the attempt in progress.
			setLinkState(LinkState.CONNECTING);
			Subscription subscription = client.connect(this.address.toString()).subscribe(new ConnectedObserver(this));
			this.subscriptions.add(subscription);
			return true;
		}

		Logger.e(TAG, "connect# but linkState not connected, linkState:" + this.state);
		return false;
	}

	public void close() {
		Logger.e(TAG, "close");
		// CLOSED is set only when a client exists. release runs in every case.
		if (!isClosed()) {
			if (client != null) {
				client.close();
				setLinkState(LinkState.CLOSED);
			}
		}

		this.release();
	}

	public void sendData(String sendData) {
		Logger.e(TAG, "sendData#data:" + sendData);
		if (client != null) {
			if (isConnected()) {
				client.send(sendData);
			}
		}
	}

	public void onReceivedData(String data) {
		Logger.e(TAG, "onReceivedData");
		if (listener != null) {
			listener.onData(data);
		}
	}

	/**
	 * Afterwards the instance has no listener, reconnector, client, subscriptions or pending
	 * reconnect message, and no longer receives network events.
	 */
	public void release() {
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		
		if (this.reconnector != null) {
			this.reconnector.reset();
		}
		listener = null;
		reconnector = null;
		if (client != null) {
			client.close();
		}
		if (this.subscriptions != null) {
			this.subscriptions.unsubscribe();
		}
		this.subscriptions = null;
		this.client = null;
	}

	public boolean isConnected() {
		return this.state == LinkState.CONNECTED;
	}

	public boolean isConnecting() {
		return this.state == LinkState.CONNECTING;
	}

	public boolean isDisconnected() {
		return this.state == LinkState.DISCONNECTED;
	}

	public boolean isClosed() {
		return this.state == LinkState.CLOSED;
	}

	public boolean isIdle() {
		return this.state == LinkState.IDLE;
	}

	public boolean isFail() {
		return this.state == LinkState.FAIL;
	}

	public void setLinkState(LinkState state) {
		Logger.e(TAG, "setLinkState#oldState:" + this.state + ", newState:" + state);
		// Setting the current state again does nothing, so the hooks and the listener run only on
		// a real change. The internal hook runs before the listener.
		if (this.state != state) {
			this.state = state;

			onStateChanged(state);

			if (listener != null) {
				listener.onStateChanged(state);
			}
		}
	}

	protected void onStateChanged(LinkState status) {
		Logger.e(TAG, "status:" + status);

		switch (status) {
			case CLOSED: {
				onLinkClosed();
				break;
			}
			case CONNECTED: {
				onLinkConnected();
				break;
			}
			case CONNECTING: {
				onLinkConnecting();
				break;
			}
			case DISCONNECTED: {
				onLinkDisconnected();
				break;
			}
			case IDLE: {
				onLinkIdle();
				break;
			}
			case FAIL: {
				onLinkFail();
				break;
			}
		}
	}

	/**
	 * Gives up at once: it clears the pending retries and the attempt count, then reports a
	 * timeout to the listener.
	 */
	protected void onLinkFail() {
		Logger.e(TAG, "onLinkFail");
		reconnector.reset();

		onReconnectTimeout();
	}

	protected void onLinkClosed() {
		Logger.e(TAG, "onLinkColsed");
	}

	/**
	 * 连接中回调
	 */
	protected void onLinkConnecting() {
		Logger.e(TAG, "onLinkConnecting");
	}

	/**
	 * 连接成功回调
	 */
	protected void onLinkConnected() {
		Logger.e(TAG, "onLinkConnected");
		// A successful connect restarts the count, so the next drop again waits 2000 ms first.
		reconnector.reset();
	}

	/**
	 * 连接断开回调
	 */
	protected void onLinkDisconnected() {
		Logger.e(TAG, "onLinkDisconnected");
		
		if(shouldReconnect()) {
			if (reconnector != null) {
				reconnector.scheduleNextReconnect();
			}
		}
	}

	protected boolean shouldReconnect() {
		// Only DISCONNECTED or FAIL can pass, since those states already rule out closed,
		// connecting and connected. A network and an address are also required. For example,
		// DISCONNECTED with no network gives false, and onNetworkChange retries later.
		if(NetworkUtils.isNetworkAvailable(context) && address != null && !isClosed() && !isConnecting() && !isConnected() && (isDisconnected() || isFail())) {
			return true;
		}
		
		return false;
	}

	protected void onLinkIdle() {
		Logger.e(TAG, "onLinkIdel");
	}

	protected void onReconnectTimeout() {
		Logger.e(TAG, "OnReconnectTimeout");
		if(this.listener != null){
			listener.onTimeout();
		}
	}

	public interface LinkListener {
		void onTimeout();
		void onStateChanged(LinkState state);
		void onData(String data);
	}

	/**
	 * Schedules delayed reconnects on the main looper, at most maxAttempts between resets, with
	 * each one waiting longer than the last.
	 */
	class Reconnector {

		final LinkConnection linkConnection = LinkConnection.this;

		private int baseTimeout = 2000;
		int currentTimeout = 0;
		private int maxAttempts = 2;

		private int attempts = 0;
		private int timeoutStep = 3000;
		private Handler handler = new ReconnectHandler(this, Looper.getMainLooper());

		void scheduleNextReconnect() {
			// While a 4112 message is pending, further requests are dropped, so repeated
			// disconnects do not stack retries.
			Logger.d(TAG, "Reconnector#scheduleNextReconnect");
			// 4112: 重连消息
			if (handler.hasMessages(4112)) {
				Logger.e(TAG, "Reconnector# has message to handle, discard it");
				return;
			}
			
			// After two scheduled attempts, the next request reports a timeout instead of
			// retrying, until reset clears the count.
			if (this.attempts >= this.maxAttempts) {
				onReconnectTimeout();
			}else{
				final int nextTimeout = this.computeTimeout();
				
				this.currentTimeout = nextTimeout;
				Logger.e(TAG, "scheduleNextReconnect#nextTimeout:" + nextTimeout);				
				
				Message message = Message.obtain(handler, 4112);
				handler.sendMessageDelayed(message, nextTimeout);
				this.attempts ++;
			}
		}

		/**
		 * For example, attempts 0 gives 2000 + 0 × 3000 = 2000 ms, and attempts 1 gives 5000 ms.
		 */
		int computeTimeout() {
			return this.baseTimeout + this.attempts * this.timeoutStep;
		}

		void reset () {
			Logger.e(TAG, "Reconnector#reset");
			this.currentTimeout = 0;
			this.attempts = 0;

			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Runs on the main thread. When the network becomes available, it calls connect directly,
	 * without using or counting a Reconnector attempt.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkChange(final NetworkChangeEvent event) {
		Logger.e(TAG, "onNetworkChange#available:" + event.available + ", networkType:" + event.networkType);
		
		if(event.available) { 
			if(shouldReconnect()) {
				Logger.e(TAG, "onNetworkChange#shouldReconnect#reconnect");
				connect();		
			}
		}
	}
}
