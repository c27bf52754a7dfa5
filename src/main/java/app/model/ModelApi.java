/*
 * Contract for socket-backed models: init state, per-event packet listeners, connection checks,
 * request sending with an optional retry policy and callback, and cancellation by tag. BaseModel
 * supplies the socket parts.
 */
package app.model;

import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.model.socketchannel.PacketListener;
import com.zalrabex.cherry.model.socketchannel.RetryPolicy;

import app.callback.RequestCallback;
import service.ServiceLocator;

public interface ModelApi extends ServiceLocator.ModelLifecycle {

	public void initModel();

	void registerListener(int need_listener_event, PacketListener listener);

	void unregisterListener(int need_remove_listener_event, PacketListener listener);

	boolean isInitialized();

	/**
	 * 通道是否连上
	 */
	boolean isLinked();

	boolean isSocketOpen();

	/**
	 * In BaseModel each overload ends in the four-argument form, which returns false without
	 * sending when not linked.
	 */
	boolean sendRequest(int requestCode, GeneratedMessageLite protocolMsg);

	boolean sendRequest(int requestCode, GeneratedMessageLite protocolMsg, RequestCallback callback);

	boolean sendRequest(int requestCode, GeneratedMessageLite protocolMsg, RetryPolicy retryPolicy);

	boolean sendRequest(int requestCode, GeneratedMessageLite protocolMsg, RetryPolicy retryPolicy, RequestCallback callback);

	void cancelByTag(String tag);
}
