/*
 * Receives a fixed set of numeric commands from a MessageManager channel and re-posts every data,
 * timeout and error callback onto a private EventBus. There the replies are decoded from protobuf
 * and their results handed to a MessageSyncProcessor, which holds the sync state this class reads
 * and drives. The class also builds and sends sequence, report and sync requests, each carrying
 * the login token and uid. Events on the default bus drive setup: a ready database loads id
 * sections, a closed database stops all syncing, and an anonymous login loads saved ids and then
 * asks the server for the sequence. Command numbers pair up: a request sent as 20 is answered as
 * 21, 37 as 38, and 33 as 34, 35 or 36.
 */
package com.zalrabex.cherry.model.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.model.DB.DBEvent;
import com.zalrabex.cherry.model.DB.DBInterface;
import com.zalrabex.cherry.model.DB.entity.CommentMessageEntity;
import com.zalrabex.cherry.model.DB.entity.IMMessageEntity;
import com.zalrabex.cherry.model.DB.entity.SystemMessageEntity;
import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.message.event.PushMessageEvent;
import com.zalrabex.cherry.model.protobuf.ProtobufHelper;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.socketchannel.PacketListener;
import com.zalrabex.framework.utils.AppUtils;
import logging.Logger;

import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageReader implements PacketListener {

    private static final String TAG = MessageReader.class.getSimpleName();

    private MessageSyncProcessor syncProcessor;

    private MessageManager channel;

    /**
     * Taken once when the object is created and handed to the sync processor, which does its own
     * database work.
     */
    private DBInterface dbHelper = DBInterface.getInstance();

    /**
     * Private bus, separate from the default one; both this object and the sync processor
     * subscribe to it.
     */
    private EventBus eventBus;

    public MessageReader(MessageManager channel) {
        Logger.e(TAG, "MessageReader");

        this.channel = channel;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Every number registered here sends its callbacks through onData, onTimeout or onError.
        // 20, 33 and 37 are the outgoing requests, so here only their timeouts and errors matter.
        channel.registerListener(33, this);
        channel.registerListener(34, this);
        channel.registerListener(35, this);
        channel.registerListener(36, this);
        channel.registerListener(38, this);
        channel.registerListener(37, this);
        channel.registerListener(21, this);
        channel.registerListener(20, this);
        channel.registerListener(32, this);
        channel.registerListener(176, this);
        channel.registerListener(177, this);
        channel.registerListener(9, this);

        // Created after the channel listeners are registered but before the private bus exists, so
        // both subscribers can be registered right away.
        syncProcessor = new MessageSyncProcessor(dbHelper, this);

        // Private bus with a single worker thread so incoming packets are handled in order
        eventBus = EventBus.builder().executorService(Executors.newSingleThreadExecutor()).build();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        if (!eventBus.isRegistered(syncProcessor)) {
            eventBus.register(syncProcessor);
        }
    }

    void resetSync() {
        // The null check lets this be called without failing before the processor has been
        // assigned.
        if (syncProcessor != null) {
            syncProcessor.reset();
        }
    }

    EventBus getEventBus() {
        return eventBus;
    }

    MessageManager getChannel() {
        return channel;
    }

    MessageSyncProcessor getSyncProcessor() {
        return syncProcessor;
    }

    /**
     * The reply comes back as command 21 and is read by handleSequenceResponse. A timeout or error
     * on 20 tells the processor the sequence failed, using zeros for every id.
     */
    void requestSequence() {
        Protocol.SequenceRequest request = Protocol.SequenceRequest.newBuilder()
                .setToken(channel.getModel(LoginProvider.class).getToken())
                .setUid(channel.getModel(LoginProvider.class).getUid())
                .build();
        channel.sendRequest(20, request);
    }

    /**
     * A value of -1 leaves that id unset in the request. For example (120, -1, 5) sends the IM id
     * 120 and the system id 5 but no comment id. The reply is command 38.
     */
    void reportSyncMsgId(long latestImMsgId,
                         long latestCommentMsgId,
                         long latestSystemMsgId) {
        Logger.e(TAG, "reportSyncMsgId" +
                "#latestImMsgId:" + latestImMsgId + ", " +
                "latestCommentMsgId:" + latestCommentMsgId + ", " +
                "latestSystemMsgId:" + latestSystemMsgId);
        Protocol.ReportRequest.Builder builder = Protocol.ReportRequest.newBuilder();
        builder.setToken(channel.getModel(LoginProvider.class).getToken())
                .setUid(channel.getModel(LoginProvider.class).getUid());
        if (latestImMsgId != -1) {
            builder.setImMsgId(latestImMsgId);
        }
        if (latestCommentMsgId != -1) {
            builder.setCommentMsgId(latestCommentMsgId);
        }
        if (latestSystemMsgId != -1) {
            builder.setSystemMsgId(latestSystemMsgId);
        }
        Protocol.ReportRequest request = builder.build();
        channel.sendRequest(37, request);
    }

    /**
     * The type sent is the enum's wire number. Replies are read as command 34, 35 or 36. A timeout
     * or error on 33 returns this request to handleSyncFailure, which reads the type back from it
     * to decide which sync to stop.
     */
    void requestSyncMessage(Protocol.TypeMessage typeMessage, long fromMsgId, long toMsgId) {
        Logger.d(TAG, "syncMessageRequest#" +
                "typeMessage:" + typeMessage + ", " +
                "fromMsgId:" + fromMsgId + ", " +
                "toMsgId:" + toMsgId);
        // Not sent without a token: logout clears it, and a late reply or heartbeat can still
        // trigger a sync.
        String token = channel.getModel(LoginProvider.class).getToken();
        if (token == null) {
            return;
        }
        Protocol.SyncRequest request = Protocol.SyncRequest.newBuilder()
                .setToken(token)
                .setUid(channel.getModel(LoginProvider.class).getUid())
                .setType(typeMessage.getNumber())
                .setFromMsgId(fromMsgId)
                .setToMsgId(toMsgId)
                .build();
        channel.sendRequest(33, request);
    }

    /**
     * Registered on the default bus, not the private one. DB_READY fills the id sections from the
     * database, DB_CLOSED stops every sync in progress, and any other event is only logged.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDBEvent(DBEvent event) {
        Logger.d(TAG, "onDBEvent:" + event);
        if (event == DBEvent.DB_READY) {
            initFromDb();
        } else if (event == DBEvent.DB_CLOSED) {
            syncProcessor.stopAllSync();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginEvent(LoginEvent event) {
        Logger.d(TAG, "onLoginEvent:" + event);
        // Saved ids are loaded on this thread before the sequence request goes out, so they are in
        // the processor before the reply can be handled.
        if (event == LoginEvent.ANONYMOUS_LOGIN_SUCCESS) {
            syncProcessor.loadMsgIdsFromConfig();
            /** 获取同步的消息Id */
            requestSequence();
        }
    }

    /**
     * The stream is not read here but kept in the event and parsed later in onDataInternal, so it
     * must still be readable when the bus delivers the event.
     */
    @Override
    public void onData(int command, CodedInputStream stream) {
        InternalReadMessageEvent event = InternalReadMessageEvent.ofData(command, stream);
        eventBus.post(event);
    }

    @Override
    public void onTimeout(int command, GeneratedMessageLite message) {
        InternalReadMessageEvent event = InternalReadMessageEvent.ofTimeout(command, message);
        eventBus.post(event);
    }

    @Override
    public void onError(int command, GeneratedMessageLite message, PMError error) {
        InternalReadMessageEvent event = InternalReadMessageEvent.ofError(command, message, error);
        eventBus.post(event);
    }

    /**
     * All three internal subscribers receive every InternalReadMessageEvent because they share one
     * parameter type, so each one filters on event.type and ignores the rest.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDataInternal(InternalReadMessageEvent event) {
        if (event.type != InternalReadMessageEvent.Event.EVENT_ONDATA) {
            return;
        }
        int command = event.command;
        CodedInputStream stream = event.stream;

        // Commands with no case here, such as the request numbers 20, 33 and 37, are dropped
        // without being parsed.
        switch (command) {
            case 21:
                handleSequenceResponse(stream);
                break;

            case 34:
                handleSyncIMResponse(stream);
                break;

            case 35:
                handleSyncCommentResponse(stream);
                break;

            case 36:
                handleSyncSystemResponse(stream);
                break;

            case 38:
                handleReportResponse(stream);
                break;

            case 9:
                handleHeartbeatResponse(stream);
                break;

            case 32:
                handleSyncNotify(stream);
                break;

            // Commands 176 and 177 carry no body that is read; they only trigger an app-wide
            // notice.
            case 176:
                notifyRemoveCache();
                break;

            case 177:
                notifyRemoveAll();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTimeoutInternal(InternalReadMessageEvent event) {
        if (event.type != InternalReadMessageEvent.Event.EVENT_ONTIMEOUT) {
            return;
        }
        int command = event.command;
        GeneratedMessageLite message = event.message;
        Logger.d(TAG, "onTimeoutInternal:" +
                "command:" + ProtobufHelper.describeCommand(command));

        // Each timed-out request is mapped to the same failure signal used for its bad reply, so
        // the processor sees one form of failure whichever way the request failed.
        switch (command) {
            case 33:
                handleSyncFailure(message);
                break;
            case 20:
                // Zeros stand in for all six ids because the first argument, false, marks the
                // result as failed.
                syncProcessor.onSequenceMsgIds(false, 0, 0, 0, 0, 0, 0);
                break;

            case 37:
                syncProcessor.onReportSyncMsgIdResult(false);
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onErrorInternal(InternalReadMessageEvent event) {
        if (event.type != InternalReadMessageEvent.Event.EVENT_ONERROR) {
            return;
        }
        int command = event.command;
        PMError error = event.error;
        GeneratedMessageLite message = event.message;
        Logger.d(TAG, "onError:" +
                "command:" + ProtobufHelper.describeCommand(command) + ", " +
                "error:" + error);
        // Same mapping as for timeouts; the PMError is only logged and does not change which path
        // is taken.
        switch (command) {
            case 33:
                handleSyncFailure(message);
                break;
            case 20:
                syncProcessor.onSequenceMsgIds(false, 0, 0, 0, 0, 0, 0);
                break;

            case 37:
                syncProcessor.onReportSyncMsgIdResult(false);
                break;

            default:
                break;
        }
    }

    /**
     * Posted on the default bus with a null payload, so subscribers outside this class receive it
     * rather than the private bus.
     */
    private void notifyRemoveCache() {
        EventBus.getDefault().post(new PushMessageEvent(PushMessageEvent.Event.NTY_REMOVE_CACHE, null));
    }

    private void notifyRemoveAll() {
        EventBus.getDefault().post(new PushMessageEvent(PushMessageEvent.Event.NTY_REMOVE_ALL, null));
    }

    /**
     * A null message, or one that AppUtils.safeCast does not yield as a SyncRequest, cannot show
     * which sync failed, so the processor is destroyed as a whole. When the type is known, only
     * that sync stops: type 32 stops the comment sync alone. Any type other than 16, 32 or 48
     * changes nothing.
     */
    private void handleSyncFailure(GeneratedMessageLite message) {
        if (message != null) {
            Protocol.SyncRequest req = AppUtils.safeCast(Protocol.SyncRequest.class, message);
            if (req != null) {
                int type = req.getType();
                if (type == 16) {
                    syncProcessor.stopImSync();
                }
                if (type == 32) {
                    syncProcessor.stopCommentSync();
                }
                if (type == 48) {
                    syncProcessor.stopSystemSync();
                }
            } else {
                syncProcessor.onDestroy();
            }
        } else {
            syncProcessor.onDestroy();
        }
    }

    /**
     * Each last id is forwarded only when the notify actually carries that field. A notify with
     * only an IM id calls onNtyImSync and nothing else. A parse failure is logged and no sync
     * state is changed.
     */
    private void handleSyncNotify(CodedInputStream stream) {
        try {
            Protocol.SyncNotify response = Protocol.SyncNotify.parseFrom(stream);
            long lastImMsgId;
            long lastCommentMsgId;
            long lastSystemMsgId;

            if (response.hasLastimmsgid()) {
                lastImMsgId = response.getLastimmsgid();
                syncProcessor.onNtyImSync(lastImMsgId);
            }

            if (response.hasLastcommentmsgid()) {
                lastCommentMsgId = response.getLastcommentmsgid();
                syncProcessor.onNtyCommentSync(lastCommentMsgId);
            }

            if (response.hasLastsystemmsgid()) {
                lastSystemMsgId = response.getLastsystemmsgid();
                syncProcessor.onNtySystemSync(lastSystemMsgId);
            }

        } catch (Exception e) {
            Logger.d(TAG, "handleNTYSyncSequence#" +
                    "error:" + e.getMessage());
        }
    }

    /**
     * The processor gets true only for the success code. Any other code, and any exception while
     * parsing, reports false.
     */
    private void handleReportResponse(CodedInputStream stream) {
        try {
            Protocol.ReportResponse response = Protocol.ReportResponse.parseFrom(stream);
            int errorCode = response.getErrorcode();
            if (errorCode == PMError.SERVER_ERROR_CODE_SUCCESS) {
                syncProcessor.onReportSyncMsgIdResult(true);
            } else {
                syncProcessor.onReportSyncMsgIdResult(false);
            }

        } catch (Exception e) {
            Logger.d(TAG, "handleNTYSyncSequence#" +
                    "error:" + e.getMessage());
            syncProcessor.onReportSyncMsgIdResult(false);
        }
    }

    /**
     * A non-success code or any exception, including one thrown while building entities, stops
     * only the IM sync and leaves the comment and system syncs running.
     */
    private void handleSyncIMResponse(CodedInputStream stream) {
        try {
            Protocol.SyncIMResponse response = Protocol.SyncIMResponse.parseFrom(stream);
            int errorCode = response.getErrorcode();
            if (errorCode != PMError.SERVER_ERROR_CODE_SUCCESS) {
                syncProcessor.stopImSync();
                return;
            }

            long fromImMsgId = response.getFrommsgid();
            long toImMsgId = response.getTomsgid();
            long toUserId = response.getTouserid();

            // Entities are built with both the reply's target user id and the logged-in uid. This
            // lets each message be tied to the right conversation.
            List<IMMessageEntity> msgEntities =
                    IMMessageEntity.parseFromContent(response.getContentsList(), toUserId,
                            channel.getModel(LoginProvider.class).getUid());

            // The from and to ids come from the reply itself and are passed along with the parsed
            // messages for the range the server answered.
            syncProcessor.onSyncImMessages(fromImMsgId, toImMsgId, msgEntities);

        } catch (Exception e) {
            Logger.d(TAG, "handleSyncMessageResponse#" +
                    "error:" + e.getMessage());
            syncProcessor.stopImSync();
        }
    }

    /**
     * Same flow as the IM handler, but entities are built from the contents alone, without any
     * user ids. A failure stops only the comment sync.
     */
    private void handleSyncCommentResponse(CodedInputStream stream) {
        try {
            Protocol.SyncCommentResponse response = Protocol.SyncCommentResponse.parseFrom(stream);
            int errorCode = response.getErrorcode();
            if (errorCode != PMError.SERVER_ERROR_CODE_SUCCESS) {
                syncProcessor.stopCommentSync();
                return;
            }

            long fromMsgId = response.getFrommsgid();
            long toMsgId = response.getTomsgid();

            List<CommentMessageEntity> msgEntities =
                    CommentMessageEntity.parseFromContent(response.getContentsList());

            syncProcessor.onSyncCommentMessages(fromMsgId, toMsgId, msgEntities);

        } catch (Exception e) {
            Logger.d(TAG, "handleSyncMessageResponse#" +
                    "error:" + e.getMessage());
            syncProcessor.stopCommentSync();
        }
    }

    /**
     * Same flow again for system messages; errors and exceptions stop only the system sync.
     */
    private void handleSyncSystemResponse(CodedInputStream stream) {
        try {
            Protocol.SyncSystemResponse response = Protocol.SyncSystemResponse.parseFrom(stream);
            int errorCode = response.getErrorcode();
            if (errorCode != PMError.SERVER_ERROR_CODE_SUCCESS) {
                syncProcessor.stopSystemSync();
                return;
            }

            long fromMsgId = response.getFrommsgid();
            long toMsgId = response.getTomsgid();

            List<SystemMessageEntity> msgEntities =
                    SystemMessageEntity.parseFromContent(response.getContentsList());

            syncProcessor.onSyncSystemMessages(fromMsgId, toMsgId, msgEntities);

        } catch (Exception e) {
            Logger.d(TAG, "handleSyncMessageResponse#" +
                    "error:" + e.getMessage());
            syncProcessor.stopSystemSync();
        }
    }

    /**
     * Every failure path reports false with zeros, the same shape as a timeout or error on command
     * 20.
     */
    private void handleSequenceResponse(CodedInputStream stream) {
        try {
            Protocol.SequenceResponse response = Protocol.SequenceResponse.parseFrom(stream);
            int errCode = response.getErrorcode();
            if (errCode != PMError.SERVER_ERROR_CODE_SUCCESS) {
                Logger.d(TAG, "handleSequenceResponse : errorCode=" + errCode);
                syncProcessor.onSequenceMsgIds(false, 0, 0, 0, 0, 0, 0);
                return;
            }
            long clientImMsgId = response.getGotimsgid();
            long clientCommentMsgId = response.getGotcommentmsgid();
            long clientSystemMsgId = response.getGotsystemmsgid();
            long serverImMsgId = response.getLastimsgid();
            long serverCommentMsgId = response.getLascommentmsgid();
            long serverSystemMsgId = response.getLastsystemmsgid();

            // Argument order matters: the three Got ids come first, then the three Last ids, each
            // group ordered IM, comment, system.
            syncProcessor.onSequenceMsgIds(true, clientImMsgId, clientCommentMsgId, clientSystemMsgId,
                    serverImMsgId, serverCommentMsgId, serverSystemMsgId);

        } catch (Exception e) {
            Logger.d(TAG, "handleSequenceResponse#" +
                    "error:" + e.getMessage());
            syncProcessor.onSequenceMsgIds(false, 0, 0, 0, 0, 0, 0);
        }
    }

    /**
     * Heartbeat replies carry the server's latest ids, and syncIfNewer gets all three to decide
     * whether to fetch. A bad code or parse error is only logged, so a failed heartbeat never
     * stops a sync.
     */
    private void handleHeartbeatResponse(CodedInputStream stream) {
        try {
            Protocol.HeartbeatResponse response = Protocol.HeartbeatResponse.parseFrom(stream);
            int errCode = response.getErrorcode();
            if (errCode != PMError.SERVER_ERROR_CODE_SUCCESS) {
                Logger.d(TAG, "handleSequenceResponse : errorCode=" + errCode);
                return;
            }

            long latestImMsgId = response.getImmsgid();
            long latestCommentMsgId = response.getCommentmsgid();
            long latestSystemMsgId = response.getSystemmsgid();
            syncProcessor.syncIfNewer(latestImMsgId, latestCommentMsgId, latestSystemMsgId);

        } catch (Exception e) {
            Logger.d(TAG, "handleSequenceResponse#" +
                    "error:" + e.getMessage());
        }
    }

    /**
     * Reached only from onDBEvent when the database reports DB_READY.
     */
    private void initFromDb() {
        Logger.d(TAG, "init#initFromDB");
        syncProcessor.initIdSections();
    }

    /**
     * Carries one channel callback across the private bus. Only the fields set by its factory
     * method are filled: ofData leaves message and error null, and ofTimeout leaves stream and
     * error null.
     */
    private static class InternalReadMessageEvent {

        int command;

        GeneratedMessageLite message;

        CodedInputStream stream;

        PMError error;

        Event type;

        /**
         * Tells the three internal subscribers which callback produced the event, since all three
         * receive every instance.
         */
        enum Event {
            EVENT_ONTIMEOUT,
            EVENT_ONDATA,
            EVENT_ONERROR
        }

        public static InternalReadMessageEvent ofTimeout(int command, GeneratedMessageLite message) {
            InternalReadMessageEvent ret = new InternalReadMessageEvent();
            ret.type = Event.EVENT_ONTIMEOUT;
            ret.command = command;
            ret.message = message;
            return ret;
        }

        public static InternalReadMessageEvent ofData(int command, CodedInputStream stream) {
            InternalReadMessageEvent ret = new InternalReadMessageEvent();
            ret.type = Event.EVENT_ONDATA;
            ret.command = command;
            ret.stream = stream;
            return ret;
        }

        public static InternalReadMessageEvent ofError(int command, GeneratedMessageLite message, PMError error) {
            InternalReadMessageEvent ret = new InternalReadMessageEvent();
            ret.type = Event.EVENT_ONERROR;
            ret.command = command;
            ret.message = message;
            ret.error = error;
            return ret;
        }
    }
}
