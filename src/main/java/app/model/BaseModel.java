/*
 * Base for socket-backed models: construction starts initialization, and the rest delegates to the
 * SocketChannelModel singleton. The constructor subscribes two observables. One runs initOnMain on
 * the main-thread scheduler; the other runs initBackground on the computation scheduler, and its
 * completion then calls onInitFinished on the main thread to set the initialized flag. Nothing
 * here orders initOnMain against initBackground. Every sendRequest overload funnels into the
 * four-argument form.
 */
package app.model;

import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.model.socketchannel.NoRetryPolicy;
import com.zalrabex.cherry.model.socketchannel.PacketListener;
import com.zalrabex.cherry.model.socketchannel.RetryPolicy;
import com.zalrabex.cherry.model.socketchannel.SocketChannelModel;
import com.zalrabex.cherry.model.error.PMError;

import org.greenrobot.eventbus.EventBus;

import app.callback.RequestCallback;
import core.ModelCore;
import logging.Logger;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import scheduler.SchedulerProvider;

public abstract class BaseModel extends ModelCore implements ModelApi {

	private static final String TAG = BaseModel.class.getSimpleName();

	/**
	 * Written only by onInitFinished, so a subclass overriding that hook must call super or
	 * isInitialized stays false.
	 */
	private boolean initialized = false;

	public BaseModel() {
		Logger.d(TAG, "BaseModel");

		Observable.create(InitOnMainAction.of(this))
				.subscribeOn(SchedulerProvider.mainThread())
				.subscribe();

		// observeOn moves the single null emitted by runInit back to the main thread before
		// InitFinishAction calls onInitCompleted.
		Observable.create(InitBackgroundAction.of(this))
				.subscribeOn(Schedulers.computation())
				.observeOn(SchedulerProvider.mainThread())
				.subscribe(InitFinishAction.of(this));
	}

	void runInitOnMain(Subscriber subscriber) {
		initOnMain();

		subscriber.onNext(null);
		subscriber.onCompleted();
	}

	void runInit(Subscriber subscriber) {
		initBackground();

		// This null onNext is what triggers InitFinishAction, and hence onInitFinished, exactly
		// once.
		subscriber.onNext(null);
		subscriber.onCompleted();
	}

	void onInitCompleted(Void aVoid) {
		onInitFinished();
	}

    protected void initOnMain() {
		Logger.d(TAG, "initOnMain");
	}

	protected void initBackground() {
	}

	protected void onInitFinished() {
		Logger.d(TAG, "onInitFinished");

		initialized = true;
	}

	protected void registerEventBus() {
		// Checking first lets repeated register or unregister calls pass without registering this
		// model twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
    }

	@Override
	public boolean isInitialized() {
		return initialized;
	}

    @Override
    public abstract void initModel();

	@Override
	public void registerListener(int event, PacketListener listener) {
		SocketChannelModel.getInstance().addListener(event, listener);
	}

	@Override
	public void unregisterListener(int event, PacketListener listener) {
		SocketChannelModel.getInstance().removeListener(event, listener);
	}

	@Override
	public boolean isLinked() {
		return SocketChannelModel.getInstance().isConnected();
	}

	@Override
	public boolean isSocketOpen() {
		return !SocketChannelModel.getInstance().isDisconnected();
	}

	@Override
	public boolean sendRequest(int eventCode, GeneratedMessageLite command) {
		// Sends with a NoRetryPolicy and no callback, while the callback-only overload below
		// passes a null policy instead.
		return sendRequest(eventCode, command, new NoRetryPolicy());
	}

	@Override
	public boolean sendRequest(int eventCode, GeneratedMessageLite command, RequestCallback callback) {
		return sendRequest(eventCode, command, null, callback);
	}

	@Override
	public boolean sendRequest(int eventCode, GeneratedMessageLite command, RetryPolicy retryPolicy) {
		return sendRequest(eventCode, command, retryPolicy, null);
	}

	@Override
	public boolean sendRequest(int requestCode, GeneratedMessageLite command, RetryPolicy retryPolicy, RequestCallback callback) {
		// When unconnected, the callback hears ERROR_NOT_LINKED synchronously, before this returns
		// false, and nothing is handed to the channel.
		if (!isLinked()) {
			if (callback != null) {
				callback.onFailure(PMError.ERROR_NOT_LINKED, "not linked");
			}
			return false;
		}

		return SocketChannelModel.getInstance().sendRequest(requestCode, command, retryPolicy, callback);
	}

	@Override
	public void cancelByTag(String tag) {
		SocketChannelModel.getInstance().cancelByTag(tag);
	}
}
