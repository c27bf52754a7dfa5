/*
 * Queues outgoing IM messages and tracks each one until the server answers. send stamps the
 * message with a key from a per-user sequence, saved to MessageSyncPrefs on every call, stores a
 * PendingMessage under that key and posts it to a private EventBus so that onSendIMMessage does
 * the work. That handler saves the message, then either sends the request on command 16 or, for an
 * image with no file id yet, copies and uploads the file and leaves the sending to
 * SendImageCallback. Replies on command 17, and timeouts or errors on command 16, find the entry
 * by key, update the stored status and post an IMMessageEvent.
 */
package com.zalrabex.cherry.model.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.model.DB.DBEvent;
import com.zalrabex.cherry.model.DB.DBInterface;
import com.zalrabex.cherry.model.DB.entity.IMMessageEntity;
import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.message.event.IMMessageEvent;
import com.zalrabex.cherry.model.message.immessage.IMMessage;
import com.zalrabex.cherry.model.message.immessage.ImageImMessage;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.protobuf.base.SequenceCounter;
import com.zalrabex.cherry.model.socketchannel.PacketListener;
import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.FileUtils;
import com.zalrabex.framework.utils.StringUtils;

import image.ImageUtils;
import logging.Logger;
import service.ServiceLocator;
import app.storage.AppEnvironment;
import app.storage.MessageSyncPrefs;
import time.TimeUtils;
import upload.FileUploadApi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A class for send message.
 */
public class MessageSender implements PacketListener {

    private static final String TAG = MessageSender.class.getSimpleName();

    MessageManager manager;

    DBInterface db = DBInterface.getInstance();

    /**
     * Keyed by message key; an entry leaves on a server reply, an error, a cancelled dispatch or
     * clearPending.
     */
    private Map<Integer, PendingMessage> pendingMessages = new ConcurrentHashMap<>();

    private SequenceCounter sequence;

    private EventBus eventBus;

    public MessageSender(MessageManager manager) {
        this.manager = manager;
        // The default bus delivers DBEvent and LoginEvent; the private bus built next carries
        // PendingMessage posts, and its BACKGROUND subscribers run on its own single-thread
        // executor when the post comes from the main thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        eventBus = EventBus.builder().executorService(Executors.newSingleThreadExecutor()).build();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        // Command 16 is the one send requests go out on, so its timeouts and errors come back
        // here; command 17 carries the replies parsed in handleSendResponse.
        manager.registerListener(16, this);
        manager.registerListener(17, this);
    }

    /**
     * Called from MessageManager.initModel; messages already dispatched keep going, but their
     * later replies no longer find an entry and change nothing.
     */
    public void clearPending() {
        pendingMessages.clear();
    }

    /**
     * Add a message to send queue, then wait for network send it.
     */
    public void send(IMMessage message) {
        // The key doubles as a provisional msgId until a successful reply replaces it with the
        // server id. The entry is stored before the post so that cancel and reply handling can
        // find it.
        message.setKey(nextKey());
        message.setMsgId(message.getKey());

        PendingMessage pendingMessage = new PendingMessage(message);
        pendingMessages.put(message.getKey(), pendingMessage);

        eventBus.post(pendingMessage);
    }

    /**
     * cancel a pending message.
     */
    public void cancel(IMMessage message) {
        // Only sets a flag, so it takes effect only if onSendIMMessage has not yet run for this
        // entry; an unknown key does nothing.
        int key = message.getKey();
        PendingMessage pendingMessage = pendingMessages.get(key);
        if (pendingMessage != null) {
            pendingMessage.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDBStateChange(DBEvent event) {
        if (event == DBEvent.DB_READY) {
            onDbReady();
        } else if (event == DBEvent.DB_CLOSED) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        Logger.d(TAG, "MessageSender#onLoginEvent:" + event);
        if (event == LoginEvent.LOCAL_LOGIN) {
            initSequence();
        }

        if (event == LoginEvent.ANONYMOUS_LOGIN_SUCCESS) {

        }
    }

    /**
     * On LOCAL_LOGIN, restores the counter from the value saved for the logged-in user, so keys
     * continue from that user's last saved key.
     */
    private void initSequence() {
        int localid = MessageSyncPrefs.getInstance(AppEnvironment.getInstance().getContext(), ServiceLocator.get(LoginProvider.class).getUid()).getNativeMsgSeq();
        sequence = new SequenceCounter(localid);
    }

    private int nextKey() {
        // Before any LOCAL_LOGIN the counter starts from 0; each issued key is saved at once so
        // that initSequence can restore it later.
        if (sequence == null) {
            sequence = new SequenceCounter(0);
        }

        int key = sequence.next();
        MessageSyncPrefs.getInstance(AppEnvironment.getInstance().getContext(), ServiceLocator.get(LoginProvider.class).getUid()).setNativeMsgSeq(key);
        return key;
    }

    private void onDbReady() {

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSendIMMessage(PendingMessage pendingMessage) {
        // A cancelled entry is removed here without touching the database or sending anything.
        if (pendingMessage.cancelled) {
            Logger.d(TAG, "onSendMessage#key:" + pendingMessage.message.getKey() + ", but cancled");
            pendingMessages.remove(pendingMessage.message.getKey());
            return;
        }

        final IMMessage imMessage;
        imMessage = pendingMessage.message;

        // set status and insert to local.
        imMessage.setStatus(1);
        // The returned row id is set on the message before MSG_SENDING is posted, so listeners
        // receive the stored id.
        final long rowId = db.insertImMessage(imMessage);
        imMessage.setId(rowId);
        manager.postEvent(new IMMessageEvent(IMMessageEvent.Event.MSG_SENDING, imMessage));

        // send image message.
        if (imMessage.getIMMessageType().getIMMessageType() == 3) {
            final ImageImMessage image = AppUtils.cast(ImageImMessage.class, imMessage);
            // An empty file id means the image has not been uploaded yet; an image that already
            // has one goes straight to sending the request.
            if (StringUtils.isEmpty(image.getImageFileId())) {

                // check the local file is an image with an extension.
                String fileType = FileUtils.getExtension(image.getLocalPath());
                // All three checks must pass: a non-empty local path, ImageUtils accepting it as
                // an image, and a non-null extension, which is reused in the temp file name.
                boolean isValidate = !StringUtils.isEmpty(image.getLocalPath()) && ImageUtils.isImage(image.getLocalPath()) && fileType != null;

                if (!isValidate) {
                    // Each failure path in this branch sets status 3, writes the message again and
                    // posts MSG_SEND_FAIL instead of sending.
                    image.setStatus(3);
                    db.insertImMessage(image);
                    manager.postEvent(new IMMessageEvent(IMMessageEvent.Event.MSG_SEND_FAIL, image));
                    return;
                }

                // copy to tmp file dir.
                File parentDir = AppEnvironment.getInstance().getTempDir();
                // The copy is named by the current time in milliseconds followed by the extension;
                // SendImageCallback deletes it after a successful upload.
                File tmpFile = new File(parentDir, String.valueOf(System.currentTimeMillis()) + fileType);
                boolean copied = ImageUtils.copyFile(image.getLocalPath(), tmpFile.getAbsolutePath());

                if (!copied) {
                    image.setStatus(3);
                    db.insertImMessage(image);
                    manager.postEvent(new IMMessageEvent(IMMessageEvent.Event.MSG_SEND_FAIL, image));
                    return;
                }

                final File imageFile = tmpFile;

                // get image size.
                int[] sizes = ImageUtils.getImageSize(imageFile.getAbsolutePath());
                if (sizes != null) {
                    image.setWidth(sizes[0]);
                    image.setHeight(sizes[1]);
                }

                // upload image.
                ServiceLocator.get(FileUploadApi.class).upload(imageFile.getAbsolutePath()).subscribe(new SendImageCallback(this, image, pendingMessage, imageFile));
            } else {
                pendingMessage.request = pendingMessage.message.toReq(ServiceLocator.get(LoginProvider.class).getToken());

                manager.sendRequest(16, pendingMessage.request);
            }

            // The image branch returns here; for a fresh upload, the request is only built and
            // sent later by SendImageCallback.
            return;
        } else {
            // not an image message, send req.
            pendingMessage.request = pendingMessage.message.toReq(ServiceLocator.get(LoginProvider.class).getToken());

            manager.sendRequest(16, pendingMessage.request);
        }
    }

    @Override
    public void onData(int command, CodedInputStream inputStream) {
        Logger.d(TAG, "onWebSocketData#command:" + command);
        switch (command) {
            case 17:
                handleSendResponse(inputStream);
                break;
        }
    }

    @Override
    public void onTimeout(int command, GeneratedMessageLite request) {
        Logger.d(TAG, "onTimeout#command:" + command);
        switch (command) {
            case 16:
                // The request is cast to SendIMRequest so that its key can locate the pending
                // entry.
                handleSendError(AppUtils.cast(Protocol.SendIMRequest.class, request));
                break;
        }
    }

    @Override
    public void onError(int command, GeneratedMessageLite request, PMError error) {
        Logger.d(TAG, "onError#command:" + command);
        switch (command) {
            case 16:
                handleSendError(AppUtils.cast(Protocol.SendIMRequest.class, request));
                break;
        }
    }

    /**
     * The pending entry is found by key. A failed reply goes to handleSendError, which removes it
     * and marks the message failed. On success it is removed here, the server id replaces the
     * local msgId, the status becomes 2, and the message is pushed to the sync processor.
     */
    private void handleSendResponse(CodedInputStream content) {
        try {
            final Protocol.SendIMResponse response = Protocol.SendIMResponse.parseFrom(content);
            final int status = response.getErrorcode();
            final int key = response.getKey();
            // May be null when the entry was already removed, for example by clearPending or by an
            // earlier error for the same key; a success reply then changes nothing.
            final PendingMessage pendingMessage = pendingMessages.get(key);

            Logger.d(TAG, "handleSendMessageResponse#key" + key);

            if (status != PMError.SERVER_ERROR_CODE_SUCCESS) {
                if (pendingMessage != null && pendingMessage.request != null) {
                    handleSendError(pendingMessage.request);
                }

                return;
            }

            long ack = response.getMsgid();

            if (pendingMessage != null) {
                pendingMessages.remove(key);
                IMMessageEntity imMessage = pendingMessage.message;
                imMessage.setMsgId(ack);
                // update status.
                imMessage.setStatus(2);

                db.insertImMessage(imMessage);
                manager.getReader().getSyncProcessor().pushImMessage(imMessage);

                manager.postEvent(new IMMessageEvent(IMMessageEvent.Event.MSG_ACK_SUCCESS, imMessage));
            }

        } catch (Exception e) {
            Logger.d(TAG, "handleSendMessageResponse#error:" + e.getMessage());
        }
    }

    private void handleSendError(Protocol.SendIMRequest request) {
        if (request == null) {
            return;
        }

        int key = request.getKey();
        // Because remove returns the entry and deletes it in one step, a second error for the same
        // key finds nothing and posts no duplicate MSG_ACK_FAIL.
        final PendingMessage pendingMessage = pendingMessages.remove(key);
        Logger.d(TAG, "handleSendMessageError#key:" + key);

        if (pendingMessage != null) {
            IMMessageEntity imMessage = pendingMessage.message;
            imMessage.setStatus(3);
            imMessage.setUpdated(TimeUtils.now());

            db.insertImMessage(imMessage);
            manager.postEvent(new IMMessageEvent(IMMessageEvent.Event.MSG_ACK_FAIL, imMessage));
        }
    }

    /**
     * Carries one queued message, its cancel flag and its request once built; request stays null
     * until then, which handleSendResponse checks before routing an error reply.
     */
    class PendingMessage {
        IMMessage message;
        boolean cancelled;
        Protocol.SendIMRequest request;

        PendingMessage(IMMessage message) {
            this.message = message;
            this.cancelled = false;
        }

        void cancel() {
            cancelled = true;
        }
    }
}
