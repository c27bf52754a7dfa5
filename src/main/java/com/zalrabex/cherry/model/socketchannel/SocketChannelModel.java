/*
 * Sends protobuf requests over a channel owned by DaemonProxy and routes the outcome of each.
 * sendRequest builds a packet keyed by a sequence counter, arms a timeout through TimeoutManager
 * (a delayed main-looper message plus a pendingRequests entry), then posts a SendRequestEvent to a
 * private EventBus whose background subscriber either hands the packet to the daemon or fails it
 * when the user is not logged in. Received packets arrive as DaemonRemoteEvent, are matched by key
 * to their pending context and reposted as InternalPostResponseEvent, which is handled on the main
 * thread by the request's callback or, if it has none, by every listener registered for that
 * command. init must run first, because the bus, the key counter and the daemon link are all
 * created there.
 */
package com.zalrabex.cherry.model.socketchannel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.daemon.DaemonProxy;
import com.zalrabex.cherry.daemon.DaemonRemoteEvent;
import com.zalrabex.cherry.daemon.LinkState;
import com.zalrabex.cherry.daemon.pack.Packet;
import com.zalrabex.cherry.model.account.AccountInfo;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.ProtobufHelper;
import com.zalrabex.cherry.model.protobuf.base.PacketBuffer;
import com.zalrabex.cherry.model.protobuf.base.SequenceCounter;
import com.zalrabex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jboss.netty.buffer.ChannelBufferInputStream;

import app.callback.RequestCallback;
import logging.Logger;
import service.ServiceLocator;

public class SocketChannelModel {
    static final String TAG = SocketChannelModel.class.getSimpleName();
    /**
     * Created when the class loads. The constructor builds only the maps and the main-looper
     * timeout handler; everything else is left to init.
     */
    private static SocketChannelModel instance = new SocketChannelModel();
    private Context context;
    private DaemonProxy daemonLink;

    /**
     * Package-private so that TimeoutHandler can post TIMEOUT events; it stays null until init has
     * run.
     */
    EventBus eventBus;
    TimeoutManager timeoutManager;

    /**
     * Lists of listeners keyed by command. Every read and write of the array happens under a lock
     * on this object, while dispatch iterates over a copy taken from the list.
     */
    private final SparseArray<ArrayList<PacketListener>> listeners;
    private SequenceCounter packetEncoder;
    private boolean initialized = false;
    /**
     * Concurrent because it is written by the thread calling sendRequest, by the bus's background
     * thread when responses arrive and by the main thread when timeouts fire.
     */
    private Map<Integer, PackContext> pendingRequests;// keyed by packet key
    private SocketChannelModel() {
        pendingRequests = new ConcurrentHashMap<>();
        timeoutManager = new TimeoutManager();
        listeners = new SparseArray<>();
    }

    public static SocketChannelModel getInstance() {
        return instance;
    }

    /**
     * Creates the command's list the first time it is needed. Adding a listener that is already
     * present changes nothing.
     */
    public void addListener(int command, PacketListener listener) {
        synchronized (listeners) {
            ArrayList<PacketListener> commandListeners = listeners.get(command);
            if (commandListeners == null) {
                commandListeners = new ArrayList<>();
                listeners.put(command, commandListeners);
            }
            if (!commandListeners.contains(listener)) {
                commandListeners.add(listener);
            }
        }
    }

    /**
     * An emptied list stays in the array, so later dispatch for that command finds no listeners
     * and does not log a missing handler.
     */
    public void removeListener(int command, PacketListener listener) {
        synchronized (listeners) {
            ArrayList<PacketListener> commandListeners = listeners.get(command);
            if (commandListeners != null && commandListeners.contains(listener)) {
                commandListeners.remove(listener);
            }
        }

    }

    /**
     * Only the pendingRequests entry is dropped, not the delayed Handler message. When that
     * message fires, TimeoutHandler finds no context and returns quietly. A late response also
     * finds no context and so goes to the command's listeners rather than to the cancelled
     * callback. Tags that StringUtils.isEmpty rejects cancel nothing.
     */
    public void cancelByTag(String tag) {
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        // Iterating over a snapshot lets entries be removed from the live map inside the loop.
        Map<Integer, PackContext> curpendingPackets = new HashMap<>(pendingRequests);
        for (Integer key : curpendingPackets.keySet()) {
            PackContext context = curpendingPackets.get(key);
            if (context.getCallback() != null && TextUtils.equals(context.getCallback().getTag(), tag)) {
                pendingRequests.remove(key);
            }
        }
    }

    /**
     * Calls after the first are ignored, so the first Context is kept and this object is not
     * registered on either bus a second time, which EventBus would reject.
     */
    public void init(Context context) {
        Logger.debug(TAG, "init");
        if (!initialized) {
            this.context = context;
            packetEncoder = new SequenceCounter();
            // BACKGROUND subscribers whose events are posted from the main thread run on this
            // single executor thread, one at a time. Events posted from any other thread are
            // delivered on the posting thread itself.
            eventBus = EventBus.builder().executorService(Executors.newSingleThreadExecutor())
                    .build();
            eventBus.register(this);
            // Registering on the default bus as well lets events posted there reach the same
            // subscriber methods.
            EventBus.getDefault().register(this);
            daemonLink = new DaemonProxy(this.context);
            daemonLink.bindDaemonService();
            initialized = true;
        }
    }

    public void release() {
    }
    /**
     * The daemon reports the link state as an int, which is compared with LinkState ordinals. With
     * no daemon link, the model counts as disconnected and closed.
     */
    public boolean isConnected(){
        return daemonLink != null && daemonLink.getChannelLinkState() == LinkState.CONNECTED.ordinal();
    }
    public boolean isDisconnected(){
        return daemonLink == null || daemonLink.getChannelLinkState() == LinkState.DISCONNECTED.ordinal();
    }
    public boolean isClosed(){
        return daemonLink == null || daemonLink.getChannelLinkState() == LinkState.CLOSED.ordinal();
    }

    public void connect(boolean canConnect,AccountInfo accountInfo) {
        if (daemonLink != null) {
            daemonLink.updateLoginState(canConnect,accountInfo);
        }
    }

    public LinkState getLinkState() {
        if(daemonLink==null){
           return LinkState.IDLE;
        }
        // The int is used as an index into LinkState.values(), so it has to be a valid ordinal.
        return LinkState.values()[daemonLink.getChannelLinkState()];
    }

    public void pauseLink() {
        if (daemonLink != null) {
            daemonLink.connectChannel();
        }
    }

    public void resumeLink() {
        if (daemonLink != null) {
            daemonLink.closeChannel();
        }
    }

    /**
     * Skips the timeout, retry and login checks and returns false before init.
     */
    public boolean sendPacket(Packet packet) {
        if (daemonLink == null) {
            return false;
        }
        return daemonLink.sendPacket(packet);
    }

    public boolean sendRequest(int command, final GeneratedMessageLite message) {
        return sendRequest(command, message, new NoRetryPolicy());
    }

    /**
     * A null retry policy is replaced with a default BackoffRetryPolicy in pushTimeout. With its
     * defaults, a callback request waits 5000 ms, is resent once with a 7500 ms wait, and then
     * times out.
     */
    public boolean sendRequest(int command, final GeneratedMessageLite message, RequestCallback callback) {
        return sendRequest(command, message, null, callback);
    }

    public boolean sendRequest(int command, final GeneratedMessageLite message, RetryPolicy retryPolicy) {
        return sendRequest(command, message, retryPolicy, null);
    }

    /**
     * Returning true means only that the request was queued; the actual result comes later through
     * the callback or the listeners. Before init, packetEncoder is null; if buildPacket fails it
     * returns null and pushTimeout then dereferences it. In both cases the catch returns false and
     * reports ERROR_FAIL to the callback.
     */
    public boolean sendRequest(int command, final GeneratedMessageLite message, RetryPolicy retryPolicy, RequestCallback callback) {
        try {
            Packet packet = buildPacket(packetEncoder.next(), command, message);
            // The timeout and the pending entry are in place before the send is queued, so a
            // response can always find its context and the time spent in the queue counts toward
            // the timeout.
            PackContext context = timeoutManager.pushTimeout(packet, retryPolicy, message, callback);
            SendRequestEvent sendRequestEvent = new SendRequestEvent(context);
            eventBus.post(sendRequestEvent);
            return true;
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(PMError.ERROR_FAIL ,e.getMessage());
            }
            Logger.error(TAG, "sendRequest#error:" + e.getMessage());

        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSendRequestEvent(SendRequestEvent event) {
        if (event.context != null) {
            PackContext context = event.context;
            Packet packet = context.getPacket();
            // The timeout is removed before the ERROR event is posted, so this request does not
            // also report a timeout later.
            if (shouldIntercept(context.getPacket().head.getCommand()) ) {
                Logger.debug(TAG, "onSendRequestEvent#interceptLoginBefore.command:" + ProtobufHelper.describeCommand(context.getPacket().head.getCommand()));
                timeoutManager.removeTimeout(context.getPacket().head.getKey());
                InternalPostResponseEvent postResponseEvent = new InternalPostResponseEvent(InternalPostResponseEvent.ResponeType.ERROR, context, new PMError(PMError.ERROR_NOT_LINKED));
                eventBus.post(postResponseEvent);
            } else {
                // The daemon's return value is ignored here; a packet that is not sent ends only
                // through its timeout.
                daemonLink.sendPacket(packet);
            }
        }
    }

    /**
     * Returns true when the user is not logged in, unless the command is one of the three exempt
     * ones. Each call looks up LoginProvider again.
     */
    private boolean shouldIntercept(int command) {
        boolean check = true;
        // commands 0, 2 and 4 may be sent before login
        switch(command){
            case 0:
            case 2:
            case 4:
                check=false;
                break;
            default:
                break;
        }
        if(check){
            check =  ServiceLocator.get(LoginProvider.class).isLoggedIn() ? false: true;
        }
        return check;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDaemonRemoteEvent(DaemonRemoteEvent remoteEvent) {
        Logger.debug(TAG, "onDaemonEvent");
        if (remoteEvent.getEventType() == DaemonRemoteEvent.Event.RECEIVE_PACKET) {
            handleReceivedPacket(remoteEvent.getPacket());
        } else if (remoteEvent.getEventType() == DaemonRemoteEvent.Event.CHANNEL_LINK_STATE_CHANGE) {
            // Pending requests are dropped without notice. No callback or listener hears about
            // them, and their timeout messages are cancelled as well.
            if (remoteEvent.getLinkState() == LinkState.DISCONNECTED
                    || remoteEvent.getLinkState() == LinkState.CLOSED) {
                timeoutManager.clear();
            }
        }
    }

    private void handleReceivedPacket(Packet packet) {
        int key = packet.head.getKey();
        int length = packet.head.getLength();
        int command = packet.head.getCommand();
        Logger.debug(TAG, "onReceivedMessage key:" + key + ", command:" + ProtobufHelper.describeCommand(command) + ", lenght:" + length);
        // A packet with no body gives handlers a null stream.
        CodedInputStream stream = null;
        if (packet.body != null) {
            stream = CodedInputStream.newInstance(new ChannelBufferInputStream(packet.body.getBuffer()));
        }
        // A key with no pending entry gives a null context: an unsolicited packet, a cancelled
        // request or one that already timed out. In that case handleData routes the packet by the
        // received command to the listeners.
        PackContext context = timeoutManager.removeTimeout(key);
        InternalPostResponseEvent postResponseEvent = new InternalPostResponseEvent(InternalPostResponseEvent.ResponeType.SUCCESS, context, command, stream);
        eventBus.post(postResponseEvent);
    }

    /**
     * Every callback and listener call happens on the main thread, whichever thread produced the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostResponse(InternalPostResponseEvent event) {
        switch (event.type) {
            case SUCCESS:
                handleData(event.context, event.command, event.stream);
                break;
            case ERROR:
                handleError(event.context, event.error);
                break;
            case TIMEOUT:
                handleTimeout(event.context);
                break;
        }
    }

    private void handleError(PackContext context, PMError pmError) {
        Logger.error(TAG, "onError#key:" + context.getPacket().head.getKey() + ",command:" + ProtobufHelper.describeCommand(context.getPacket().head.getCommand()));
        int command= context.getPacket().head.getCommand();
        // A callback takes precedence; the listeners are used only when the request has none.
        if (context != null && context.getCallback() != null) {
            context.getCallback().onFailure(pmError.getErrorCode(), pmError.getMessage());
        }else { //no callback attached search from global listeners
            ArrayList<PacketListener> commandListeners;
            synchronized (listeners) {
                commandListeners = listeners.get(command);
            }
            if (commandListeners == null) {
                Logger.error(TAG, "SocketLinkManager.onWebSocketData no handle for command: " + command);
            } else {
                // The loop runs over a copy so that listeners may add or remove themselves during
                // dispatch. The contains check skips a listener that an earlier listener removed
                // in the same pass.
                ArrayList<PacketListener> listenerCopy = new ArrayList<>();
                listenerCopy.addAll(commandListeners);
                for (PacketListener listener : listenerCopy) {
                    if (commandListeners.contains(listener)) {
                        listener.onError(command, context.getMessage(),pmError);
                    }
                }
            }
        }
    }

    private void handleTimeout(PackContext context) {
        Logger.error(TAG, "onTimeout#key:" + context.getPacket().head.getKey() + ",command:" + ProtobufHelper.describeCommand(context.getPacket().head.getCommand()));
        int command= context.getPacket().head.getCommand();
        if (context != null && context.getCallback() != null) {
           context.getCallback().onTimeout();
        }else {
            ArrayList<PacketListener> commandListeners;
            synchronized (listeners) {
                commandListeners = listeners.get(command);
            }
            if (commandListeners == null) {
                Logger.error(TAG, "SocketLinkManager.onData no handle for command: " + ProtobufHelper.describeCommand(command));
            } else {
                ArrayList<PacketListener> listenerCopy = new ArrayList<>();
                listenerCopy.addAll(commandListeners);
                for (PacketListener listener : listenerCopy) {
                    if (commandListeners.contains(listener)) {
                        listener.onTimeout(command, context.getMessage());
                    }
                }
            }
        }
    }
    private void handleData(PackContext context, int command, CodedInputStream stream) {
        Logger.info(TAG, "onData# command:" + ProtobufHelper.describeCommand(command));
        // Context is null for unmatched keys, so such packets always go to the listeners.
        if (context != null && context.getCallback() != null) {
            context.getCallback().onSuccess(stream);
        } else {
            ArrayList<PacketListener> commandListeners;
            synchronized (listeners) {
                commandListeners = listeners.get(command);
            }
            if (commandListeners == null) {
                Logger.error(TAG, "SocketLinkManager.onData no handle for command: " + ProtobufHelper.describeCommand(command));
            } else {
                ArrayList<PacketListener> listenerCopy = new ArrayList<>();
                listenerCopy.addAll(commandListeners);
                for (PacketListener listener : listenerCopy) {
                    if (commandListeners.contains(listener)) {
                        listener.onData(command, stream);
                    }
                }
            }
        }
    }

    /**
     * The header length comes from the message's serialized size, which is 0 when there is no
     * message and no body is attached. Any exception is logged and the method returns null.
     */
    private Packet buildPacket(int key, int command, GeneratedMessageLite lite) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.head.setCommand(command);
            packet.head.setKey(key);
            int serialSize = 0;
            if (lite != null) {
                serialSize = lite.getSerializedSize();
            }
            packet.head.updateLengthWithBodySize(serialSize);
            if (lite != null) {
                PacketBuffer buffer = new PacketBuffer();
                buffer.writeBytes(lite.toByteArray());
                packet.body = buffer;
            }
        } catch (Exception e) {
            Logger.error(TAG, "sendRequest#error:" + e.getMessage());
            packet = null;
        }
        return packet;
    }

    /**
     * Propagates the policy's PMError unchanged; TimeoutHandler treats that error as "no retries
     * left".
     */
    void applyRetryPolicy(RetryPolicy retryPolicy, PMError error) throws PMError {
        try {
            retryPolicy.retryOrThrow(error);
        } catch (PMError e) {
            throw e;
        }
    }

    /**
     * Each pending request is tracked twice: as a pendingRequests entry and as a delayed message
     * whose obj is its PackContext. That lets removeCallbacksAndMessages use the context as a
     * token to cancel exactly that request's timeout.
     */
    class TimeoutManager {
        private Handler handler;

        private TimeoutManager() {
            handler = new TimeoutHandler(this, SocketChannelModel.this, Looper.getMainLooper());
        }

        PackContext pushTimeout(Packet packet, RetryPolicy retryPolicy, GeneratedMessageLite lite, RequestCallback callback) {
            // Requests without a policy get the default backoff policy with one resend.
            if (retryPolicy == null) {
                retryPolicy = new BackoffRetryPolicy();
            }
            PackContext context = new PackContext(packet, retryPolicy, lite, callback);
            Message msg = Message.obtain();
            msg.obj = context;
            // The delay is the policy's current timeout, which retryOrThrow increases before each
            // resend.
            handler.sendMessageDelayed(msg, retryPolicy.getTimeout());
            pendingRequests.put(packet.head.getKey(), context);
            Logger.info(TAG, "pushTimeout#size:" + pendingRequests.size());
            return context;
        }


        /**
         * A null return means the request was already answered, timed out, cancelled or cleared.
         * Callers use it to make sure a request is handled only once.
         */
        PackContext removeTimeout(int key) {
            PackContext context = pendingRequests.get(key);
            if (context != null) {
                handler.removeCallbacksAndMessages(context);
            }
            pendingRequests.remove(key);
            Logger.info(TAG, "removeTimeout#size:" + pendingRequests.size());
            return context;
        }

        void clear() {
            // A null token removes every pending message on this handler.
            handler.removeCallbacksAndMessages(null);
            pendingRequests.clear();
        }
    }

    /**
     * Internal event that carries a response to the main thread.
     */
    static class InternalPostResponseEvent {
        enum ResponeType {
            SUCCESS, TIMEOUT, ERROR,
        }

        /**
         * Which fields are set depends on type: SUCCESS carries command and stream, ERROR carries
         * error, and TIMEOUT uses only context. A SUCCESS context may be null.
         */
        ResponeType type;
        PackContext context;
        int command;
        CodedInputStream stream;
        PMError error;

        InternalPostResponseEvent(ResponeType type, PackContext context, PMError error) {
            this.type = type;
            this.context = context;
            this.error = error;
        }

        InternalPostResponseEvent(ResponeType type, PackContext context, int command, CodedInputStream stream) {
            this.type = type;
            this.context = context;
            this.command = command;
            this.stream = stream;
        }

        InternalPostResponseEvent(ResponeType type, PackContext context, int command, CodedInputStream stream, PMError error) {
            this.type = type;
            this.context = context;
            this.command = command;
            this.stream = stream;
            this.error = error;
        }
    }

    /**
     * Carries a context from sendRequest to the bus thread, where the login check and the actual
     * send take place.
     */
    private class SendRequestEvent {
        PackContext context;

        SendRequestEvent(PackContext context) {
            this.context = context;
        }
    }


}
