/*
 * Keeps three message streams (IM, comment and system) up to date with the server by message id.
 * For each stream it tracks a got id (the point local sync has reached), a last id (the newest id
 * the server has announced) and a set of id ranges already synced. The ids are persisted in
 * uid-keyed prefs and the ranges in the database. Notifications raise the last id and post a start
 * trigger on the reader's event bus. onTriggerSync then computes the next missing range and asks
 * the reader for it. The onSync*Messages callbacks save the reply, advance the got id, record the
 * range and trigger the next round until no range remains.
 */
package com.zalrabex.cherry.model.message;

import com.zalrabex.cherry.model.DB.DBInterface;
import com.zalrabex.cherry.model.DB.entity.CommentMessageEntity;
import com.zalrabex.cherry.model.DB.entity.IDSectionsEntity;
import com.zalrabex.cherry.model.DB.entity.IMMessageEntity;
import com.zalrabex.cherry.model.DB.entity.SystemMessageEntity;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.message.event.CommentMessageEvent;
import com.zalrabex.cherry.model.message.event.IMMessageEvent;
import com.zalrabex.cherry.model.message.event.SystemMessageEvent;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.storage.AppEnvironment;
import app.storage.MessageSyncPrefs;
import logging.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import range.IdRange;
import range.IdSections;
import service.ServiceLocator;

public class MessageSyncProcessor {
    private static final String TAG = MessageSyncProcessor.class.getSimpleName();

    /**
     * Got ids only rise through updateGotMsgIds, apart from reset, and are written to prefs each
     * time. The next*IdRange methods resume fetching just after them.
     */
    private long gotImMsgId;
    private long gotCommentMsgId;
    private long gotSystemMsgId;

    /**
     * Last ids only rise through updateLastMsgIds, apart from reset, and cap the ranges that
     * next*IdRange hands out.
     */
    private long lastImMsgId;
    private long lastCommentMsgId;
    private long lastSystemMsgId;

    /**
     * Ranges already synced per stream. Every change is written whole to the database as one
     * entity tagged with the stream type.
     */
    private IdSections imIdSections;
    private IdSections commentIdSections;
    private IdSections systemIdSections;

    /**
     * A stream is set to RUNNING when a range is requested. A STOP value keeps the onSync
     * callbacks and stop*Sync methods from posting further events for that stream.
     */
    SyncState imSyncState = SyncState.IDLE;
    SyncState commentSyncState = SyncState.IDLE;
    SyncState systemSyncState = SyncState.IDLE;

    /**
     * Each stream's retry counter, allowing two reruns before stop*Sync resets it and posts the
     * stop event.
     */
    private BoundedRetryTask imSyncRetry = new ImSyncTask(this, 2);
    private BoundedRetryTask commentSyncRetry = new CommentSyncTask(this, 2);
    private BoundedRetryTask systemSyncRetry = new SystemSyncTask(this, 2);

    private DBInterface messageDao;
    private MessageReader messageReader;

    enum SyncState {
        IDLE,
        RUNNING,
        STOP,
        FINISHED
    }

    /**
     * Starts with empty range sets and zero ids. Stored values come in only through
     * loadMsgIdsFromConfig and initIdSections.
     */
    MessageSyncProcessor(DBInterface dbInterface, MessageReader reader) {
        messageDao = dbInterface;
        messageReader = reader;
        Logger.setLevel(TAG, 3);
        imIdSections = new IdSections();
        commentIdSections = new IdSections();
        systemIdSections = new IdSections();
    }

    /**
     * Clears only in-memory state: ranges, ids and states. Nothing is written to prefs or the
     * database here, so loading again brings back the stored values.
     */
    void reset() {
        imIdSections = new IdSections();
        commentIdSections = new IdSections();
        systemIdSections = new IdSections();

        gotImMsgId = gotCommentMsgId = gotSystemMsgId = 0;
        lastImMsgId = lastCommentMsgId = lastSystemMsgId = 0;

        // reset events
        stopAllSync();

        imSyncState = SyncState.IDLE;
        commentSyncState = SyncState.IDLE;
        systemSyncState = SyncState.IDLE;
    }

    /**
     * Ids are stored per user, keyed by getUid, so they must be loaded after login.
     */
    void loadMsgIdsFromConfig() {
        LoginProvider loginProvider = ServiceLocator.get(LoginProvider.class);

        MessageSyncPrefs config = MessageSyncPrefs.getInstance(
                AppEnvironment.getInstance().getContext(), loginProvider.getUid());
        gotImMsgId = config.getGotImMsgId();
        gotCommentMsgId = config.getGotCommentMsgId();
        gotSystemMsgId = config.getGotSystemMsgId();

        lastImMsgId = config.getLastImMsgId();
        lastCommentMsgId = config.getLastCommentMsgId();
        lastSystemMsgId = config.getLastSystemMsgId();

        Logger.info(TAG, "init#initMsgIdFromConfig, mGotImMsgID:%d, mGotCommendMsgID:%d, mGotSystemMsgID:%d, mLastImMsgID:%d, mLastCommendMsgID:%d, mLastSystemMsgID:%d",
                gotImMsgId, gotCommentMsgId, gotSystemMsgId,
                lastImMsgId, lastCommentMsgId, lastSystemMsgId);
    }

    void initIdSections() {
        Logger.debug(TAG, "init#initIDSections");

        List<IDSectionsEntity> list = messageDao.queryAllIdSections();
        // A null or empty result leaves the current sections as they are.
        if (list == null || list.size() == 0) {
            return;
        }

        for (IDSectionsEntity e : list) {
            int type = e.getType();
            // Type codes 16, 32 and 48 fill the IM, comment and system sections respectively. Any
            // other type is ignored, and a later entity of the same type overwrites an earlier
            // one.
            if (type == 16) {
                imIdSections = IdSections.fromEntity(e);
            } else if (type == 32) {
                commentIdSections = IdSections.fromEntity(e);
            } else if (type == 48) {
                systemIdSections = IdSections.fromEntity(e);
            }
        }
    }

    /**
     * Posts one stop event per stream. onTriggerSync does not act on these events.
     */
    void stopAllSync() {
        postEvent(MessageSyncEvent.TRIGGER_STOP_SYNC_IM);
        postEvent(MessageSyncEvent.TRIGGER_STOP_SYNC_COMMENT);
        postEvent(MessageSyncEvent.TRIGGER_STOP_SYNC_SYSTEM);
    }

    /**
     * All trigger and stop events go through the reader's event bus, where onTriggerSync receives
     * the start events.
     */
    void postEvent(MessageSyncEvent event) {
        messageReader.getEventBus().post(event);
    }

    /**
     * Raises and persists the IM last id, then triggers an IM sync. Passing -1 for the other
     * streams leaves them unchanged.
     */
    void onNtyImSync(long lastImReceivedMsgId) {
        Logger.debug(TAG, "onNTYSyncMessage#lastImReceivedMsgId:" + lastImReceivedMsgId);
        updateLastMsgIds(lastImReceivedMsgId, -1, -1);
        postEvent(MessageSyncEvent.TRIGGER_SYNC_IM);
    }

    void onNtyCommentSync(long lastCommentMsgIdReceived) {
        Logger.debug(TAG, "onNTYSyncMessage#lastCommentMsgId:" + lastCommentMsgIdReceived);
        updateLastMsgIds(-1, lastCommentMsgIdReceived, -1);
        postEvent(MessageSyncEvent.TRIGGER_SYNC_COMMENT);
    }

    void onNtySystemSync(long lastSystemMsgIdReceived) {
        Logger.debug(TAG, "onNTYSyncSystemMessage# lastSystemMsgId:" + lastSystemMsgIdReceived);
        updateLastMsgIds(-1, -1, lastSystemMsgIdReceived);
        postEvent(MessageSyncEvent.TRIGGER_SYNC_SYSTEM);
    }

    /**
     * Keeps the larger of the stored and incoming id per stream, so -1 or an older id changes
     * nothing; for example, last 50 with incoming 40 stays 50. All three values are then written
     * to prefs, even when only one changed.
     */
    private void updateLastMsgIds(long lastImMsgIdReceived, long lastCommentMsgIdReceived, long lastSystemMsgIdReceived) {
        lastImMsgId = (lastImMsgIdReceived > lastImMsgId)  ? lastImMsgIdReceived : lastImMsgId;
        lastCommentMsgId = (lastCommentMsgIdReceived > lastCommentMsgId) ? lastCommentMsgIdReceived : lastCommentMsgId;
        lastSystemMsgId = (lastSystemMsgIdReceived > lastSystemMsgId) ? lastSystemMsgIdReceived : lastSystemMsgId;

        LoginProvider loginProvider = ServiceLocator.get(LoginProvider.class);

        MessageSyncPrefs config = MessageSyncPrefs.getInstance(
                AppEnvironment.getInstance().getContext(), loginProvider.getUid());
        config.setLastImMsgId(lastImMsgId);
        config.setLastCommentMsgId(lastCommentMsgId);
        config.setLastSystemMsgId(lastSystemMsgId);
    }

    /**
     * Applies the same max rule to the got ids and writes all three to prefs. A -1 argument leaves
     * that stream untouched.
     */
    private void updateGotMsgIds(long gotImMsgIdReceived, long gotCommentMsgIdReceived, long gotSystemMsgIdReceived) {
        if (gotImMsgIdReceived > gotImMsgId) {
            gotImMsgId = gotImMsgIdReceived;
        }
        if (gotCommentMsgIdReceived > gotCommentMsgId) {
            gotCommentMsgId = gotCommentMsgIdReceived;
        }
        if (gotSystemMsgIdReceived > gotSystemMsgId) {
            gotSystemMsgId = gotSystemMsgIdReceived;
        }

        LoginProvider loginProvider = ServiceLocator.get(LoginProvider.class);

        MessageSyncPrefs config = MessageSyncPrefs.getInstance(
                AppEnvironment.getInstance().getContext(), loginProvider.getUid());
        config.setGotImMsgId(gotImMsgId);
        config.setGotCommentMsgId(gotCommentMsgId);
        config.setGotSystemMsgId(gotSystemMsgId);
    }

    /**
     * The parameters shadow the fields of the same names, so the incoming values are what get
     * merged. Both id sets are raised before all three streams are triggered. isSuccess is only
     * logged.
     */
    void onSequenceMsgIds(boolean isSuccess, long gotImMsgId, long gotCommandMsgId, long gotSystemMsgId,
                          long lastImReceivedMsgId, long lastCommentMsgId, long lastSystemMsgId) {
        Logger.debug(TAG, "onSequenceMsgId#success:" + isSuccess + ", gotImMsgId:" + gotImMsgId
                + ", gotCommandMsgId:" + gotCommandMsgId + ", gotSystemMsgId:" + gotSystemMsgId
                + ", lastImReceivedMsgId:" + lastImReceivedMsgId + ", lastCommentMsgId:" + lastCommentMsgId
                + ", lastSystemMsgId:" + lastSystemMsgId);
        updateGotMsgIds(gotImMsgId, gotCommandMsgId, gotSystemMsgId);
        updateLastMsgIds(lastImReceivedMsgId, lastCommentMsgId, lastSystemMsgId);

        postEvent(MessageSyncEvent.TRIGGER_SYNC_IM);
        postEvent(MessageSyncEvent.TRIGGER_SYNC_COMMENT);
        postEvent(MessageSyncEvent.TRIGGER_SYNC_SYSTEM);
    }

    /**
     * Triggers only the streams whose incoming id exceeds the known last id; for example, imId 12
     * with lastImMsgId 12 does nothing.
     */
    void syncIfNewer(long imId, long commentId, long sysId) {
        if (imId > lastImMsgId) {
            onNtyImSync(imId);
        }
        if (commentId > lastCommentMsgId) {
            onNtyCommentSync(commentId);
        }
        if (sysId > lastSystemMsgId) {
            onNtySystemSync(sysId);
        }
    }

    void stopImSync() {
        // Does nothing in STOP state.
        if (imSyncState != SyncState.STOP) {
            // tryRun counts the attempt and returns true when it reran the task. With maxCount 2,
            // the first two calls rerun it, and the third returns false, which resets the counter
            // and posts the stop event.
            boolean hasReachedLimit = imSyncRetry.tryRun(); // try again
            if (!hasReachedLimit) {
                imSyncRetry.reset();
                postEvent(MessageSyncEvent.TRIGGER_STOP_SYNC_IM);
            }
        }
    }

    /**
     * Same bounded retry as stopImSync, for the comment stream.
     */
    void stopCommentSync() {
        if (commentSyncState != SyncState.STOP) {
            boolean reached = commentSyncRetry.tryRun();
            if (!reached) {
                commentSyncRetry.reset();
                postEvent(MessageSyncEvent.TRIGGER_STOP_SYNC_COMMENT);
            }
        }
    }

    /**
     * Same bounded retry as stopImSync, for the system stream.
     */
    void stopSystemSync() {
        if (systemSyncState != SyncState.STOP) {
            boolean reached = systemSyncRetry.tryRun();
            if (!reached) {
                systemSyncRetry.reset();
                postEvent(MessageSyncEvent.TRIGGER_STOP_SYNC_SYSTEM);
            }
        }
    }

    void onDestroy() {

    }


    /**
     * Marks the single pushed message's id as a one-id synced range and persists the sections, so
     * later gap searches skip it. The message itself is not saved by this method.
     */
    void pushImMessage(IMMessageEntity messageEntity) {
        if (StringUtils.isEmpty(messageEntity)) {
            return;
        }

        List<IMMessageEntity> list = new ArrayList<>();
        list.add(messageEntity);
        IdRange range = imMessageIdRange(list);

        saveSectionsToDb(imIdSections, range, Protocol.TypeMessage.MESSAGE_IM);
    }

    /**
     * Handles the reply to an IM range request. The bounds may arrive in either order and are
     * sorted first.
     */
    void onSyncImMessages(long startId, long endId, List<IMMessageEntity> list) {
        IdRange range = startId < endId ? new IdRange(startId, endId)
                : new IdRange(endId, startId);
        // An open end of Long.MAX_VALUE is capped at lastImMsgId, so (100, MAX) with last 130
        // records [100, 130].
        if (range.getEnd() == Long.MAX_VALUE) {
            range.setEnd(lastImMsgId);
        }

        if (!StringUtils.isEmpty(list)) {
            IdRange imRange = imMessageIdRange(list);
            messageDao.saveImMessages(list);

            // Reporting has to precede updateGotMsgIds, because reportSyncImMsgId drops ids at or
            // below gotImMsgId; after the update the end id would always be dropped.
            reportSyncImMsgId(imRange.getEnd());

            updateGotMsgIds(imRange.getEnd(), -1, -1);
            messageReader.getChannel().postEvent(new IMMessageEvent(IMMessageEvent.Event.MSG_RECEIVED_MSG));
        } else if (range.getEnd() >= lastImMsgId) {
            updateGotMsgIds(lastImMsgId, -1, -1);
        }

        // The whole requested range is recorded as synced, not just the ids that arrived.
        saveSectionsToDb(imIdSections, range, Protocol.TypeMessage.MESSAGE_IM);
        Logger.debug(TAG, "onSyncImMessage#startId:" + range.getStart() + ", endId:" + range.getEnd());

        // nextImIdRange may itself add ranges and write them to the database. A STOP state
        // suppresses the next trigger and posts no stop event.
        if (nextImIdRange() != null) {
            if (imSyncState != SyncState.STOP) {
                postEvent(MessageSyncEvent.TRIGGER_SYNC_IM); // next sync
            }
        } else {
            postEvent(MessageSyncEvent.TRIGGER_STOP_SYNC_IM);
        }
    }

    /**
     * Same flow as onSyncImMessages, except that messages are saved before their id range is
     * computed and a non-empty reply also sets the notification flag in the user's prefs.
     */
    void onSyncCommentMessages(long startId, long endId, List<CommentMessageEntity> list) {
        IdRange range = startId < endId ? new IdRange(startId, endId)
                : new IdRange(endId, startId);
        if (range.getEnd() == Long.MAX_VALUE) {
            range.setEnd(lastCommentMsgId);
        }

        if (!StringUtils.isEmpty(list)) {
            messageDao.saveCommentMessages(list);
            IdRange commentRange = commentMessageIdRange(list);
            reportSyncCommentMsgId(commentRange.getEnd());
            updateGotMsgIds(-1, commentRange.getEnd(), -1);
            messageReader.getChannel().postEvent(new CommentMessageEvent(CommentMessageEvent.Event.MSG_RECEIVED_MSG));

            MessageSyncPrefs.getInstance(
                    ServiceLocator.getContext(),
                    ServiceLocator.get(LoginProvider.class).getUid())
                    .setHasNotificationNotify(true);

        } else if (range.getEnd() >= lastCommentMsgId) {
            updateGotMsgIds(-1, lastCommentMsgId, -1);
        }

        saveSectionsToDb(commentIdSections, range, Protocol.TypeMessage.MESSAGE_COMMENT);
        Logger.debug(TAG, "onSyncCommentMessage#startId:" + range.getStart() + ", endId:" + range.getEnd());

        if (nextCommentIdRange() != null) {
            if (commentSyncState != SyncState.STOP) {
                postEvent(MessageSyncEvent.TRIGGER_SYNC_COMMENT); // next sync
            }
        } else {
            postEvent(MessageSyncEvent.TRIGGER_STOP_SYNC_COMMENT);
        }
    }

    /**
     * Same flow as onSyncImMessages, and each received message also goes through postSystemEvents.
     */
    void onSyncSystemMessages(long startId, long endId, List<SystemMessageEntity> list) {
        IdRange range = startId < endId ? new IdRange(startId, endId)
                : new IdRange(endId, startId);
        if (range.getEnd() == Long.MAX_VALUE) {
            range.setEnd(lastSystemMsgId);
        }

        if (!StringUtils.isEmpty(list)) {
            messageDao.saveSystemMessages(list);

            IdRange systemRange = systemMessageIdRange(list);
            reportSyncSystemMsgId(systemRange.getEnd());
            updateGotMsgIds(-1, -1, systemRange.getEnd());
            messageReader.getChannel().postEvent(new SystemMessageEvent(SystemMessageEvent.Event.MSG_RECEIVED_MSG));
            postSystemEvents(list);
        } else if (range.getEnd() >= lastSystemMsgId) {
            updateGotMsgIds(-1, -1, lastSystemMsgId);
        }

        saveSectionsToDb(systemIdSections, range, Protocol.TypeMessage.MESSAGE_SYSTEM);
        Logger.debug(TAG, "onSyncSystemMessage#startId:" + range.getStart() + ", endId:" + range.getEnd());

        if (nextSystemIdRange() != null) {
            if (systemSyncState != SyncState.STOP) {
                postEvent(MessageSyncEvent.TRIGGER_SYNC_SYSTEM); // next sync
            }
        } else {
            postEvent(MessageSyncEvent.TRIGGER_STOP_SYNC_SYSTEM);
        }
    }

    /**
     * Queries the database for stored ids.
     *
     * @return next range to sync, or null when nothing is left
     */
    private IdRange nextImIdRange() {
        long startId = gotImMsgId + 1;
        // A got id of -2 would make startId -1, and that case is mapped to 0.
        if (startId == -1) {
            startId = 0L;
        }

        IdRange idRange = null;
        // While the got id trails the last id, the rest up to last is the next range; for example,
        // got 10 and last 15 gives [11, 15]. Otherwise a gap in the synced sections is searched.
        if (startId <= lastImMsgId) {
            idRange = new IdRange(startId, lastImMsgId);
        } else {
            IdRange unsynced = findUnsyncedRange(imIdSections, lastImMsgId);
            if (unsynced != null) {
                // Fetches the ids inside the candidate range that are already stored.
                List<Long> idList = messageDao.queryImMsgIds(unsynced.getStart(), unsynced.getEnd());
                // A partial range whose only stored id is its start yields null. get(0) is reached
                // only when the list has exactly one element.
                if (!unsynced.isPartial() || idList.size() != 1 || idList.get(0) != unsynced.getStart()) {
                    IdRange narrowed = narrowRange(unsynced, idList);
                    // When narrowed equals unsynced, the sections are left untouched and the whole
                    // range is returned.
                    if (narrowed == null) {
                        // the whole range is already stored
                        imIdSections.addRange(unsynced);
                        messageDao.insertIdSection(imIdSections.toEntity(Protocol.TypeMessage.MESSAGE_IM));
                    } else if (!narrowed.equals(unsynced)) {
                        imIdSections.addRange(new IdRange(unsynced.getStart(), narrowed.getStart()));
                        imIdSections.addRange(new IdRange(narrowed.getEnd(), unsynced.getEnd()));
                        messageDao.insertIdSection(imIdSections.toEntity(Protocol.TypeMessage.MESSAGE_IM));
                    }
                    idRange = narrowed;
                }
            }
        }
        return idRange;
    }

    /**
     * Same logic as nextImIdRange, using the comment ids, sections and stored comment ids.
     */
    private IdRange nextCommentIdRange() {
        long startId = gotCommentMsgId + 1;
        if (startId == -1) {
            startId = 0L;
        }

        IdRange idRange = null;
        if (startId <= lastCommentMsgId) {
            idRange = new IdRange(startId, lastCommentMsgId);
        } else {
            IdRange unsynced = findUnsyncedRange(commentIdSections, lastCommentMsgId);
            if (unsynced != null) {
                List<Long> idList = messageDao.queryCommentMsgIds(unsynced.getStart(), unsynced.getEnd());
                if (!unsynced.isPartial() || idList.size() != 1 || idList.get(0) != unsynced.getStart()) {
                    IdRange narrowed = narrowRange(unsynced, idList);
                    if (narrowed == null) {
                        // the whole range is already stored
                        commentIdSections.addRange(unsynced);
                        messageDao.insertIdSection(commentIdSections.toEntity(Protocol.TypeMessage.MESSAGE_COMMENT));
                    } else if (!narrowed.equals(unsynced)) {
                        commentIdSections.addRange(new IdRange(unsynced.getStart(), narrowed.getStart()));
                        commentIdSections.addRange(new IdRange(narrowed.getEnd(), unsynced.getEnd()));
                        messageDao.insertIdSection(commentIdSections.toEntity(Protocol.TypeMessage.MESSAGE_COMMENT));
                    }
                    idRange = narrowed;
                }
            }
        }
        return idRange;
    }

    /**
     * Same logic as nextImIdRange, using the system ids, sections and stored system ids.
     */
    private IdRange nextSystemIdRange() {
        long startId = gotSystemMsgId + 1;
        if (startId == -1) {
            startId = 0L;
        }

        IdRange idRange = null;
        if (startId <= lastSystemMsgId) {
            idRange = new IdRange(startId, lastSystemMsgId);
        } else {
            IdRange unsynced = findUnsyncedRange(systemIdSections, lastSystemMsgId);
            if (unsynced != null) {
                List<Long> idList = messageDao.querySystemMsgIds(unsynced.getStart(), unsynced.getEnd());
                if (!unsynced.isPartial() || idList.size() != 1 || idList.get(0) != unsynced.getStart()) {
                    IdRange narrowed = narrowRange(unsynced, idList);
                    if (narrowed == null) {
                        // the whole range is already stored
                        systemIdSections.addRange(unsynced);
                        messageDao.insertIdSection(systemIdSections.toEntity(Protocol.TypeMessage.MESSAGE_SYSTEM));
                    } else if (!narrowed.equals(unsynced)) {
                        systemIdSections.addRange(new IdRange(unsynced.getStart(), narrowed.getStart()));
                        systemIdSections.addRange(new IdRange(narrowed.getEnd(), unsynced.getEnd()));
                        messageDao.insertIdSection(systemIdSections.toEntity(Protocol.TypeMessage.MESSAGE_SYSTEM));
                    }
                    idRange = narrowed;
                }
            }
        }
        return idRange;
    }

    /**
     * Adds the range in memory, then writes the whole set as one entity for the stream type, so
     * the database copy matches memory after each call.
     */
    private void saveSectionsToDb(IdSections idSections, IdRange idRange, Protocol.TypeMessage typeMessage) {
        idSections.addRange(idRange);
        messageDao.insertIdSection(idSections.toEntity(typeMessage));
    }

    /**
     * Types 1 and 2 are re-posted on the default EventBus, not the reader's bus, with the message
     * attached. Other types post nothing.
     */
    private void postSystemEvents(List<SystemMessageEntity> list) {
        for(SystemMessageEntity systemMessage : list) {
            switch (systemMessage.getType()) {
                case 1:
                    EventBus.getDefault()
                            .post(new SystemMessageEvent(SystemMessageEvent.Event.MSG_LOVE_MATCH, systemMessage));
                    break;
                case 2:
                    EventBus.getDefault()
                            .post(new SystemMessageEvent(SystemMessageEvent.Event.MSG_LOVE_BYE, systemMessage));
                    break;
            }
        }
    }

    /**
     * Only logs the outcome and changes no state on failure.
     */
    void onReportSyncMsgIdResult(boolean isSuccess) {
        Logger.debug(TAG, "onReportSyncMsgId:success=" + isSuccess);
    }

    private void setImSyncState(SyncState state) {
        SyncState oldState = imSyncState;
        imSyncState = state;
        Logger.debug(TAG, "setSyncState:deepUpdateFrom old:" + oldState + " to : " + imSyncState);
    }

    private void setCommentSyncState(SyncState state) {
        SyncState oldState = commentSyncState;
        commentSyncState = state;
        Logger.debug(TAG, "setSyncState:deepUpdateFrom old:" + oldState + " to : " + commentSyncState);
    }

    private void setSystemSyncState(SyncState state) {
        SyncState oldState = systemSyncState;
        systemSyncState = state;
        Logger.debug(TAG, "setSyncState:deepUpdateFrom old:" + oldState + " to : " + systemSyncState);
    }

    /**
     * Reports the newest stored id only if it is a real id (not -1) above the current got id. The
     * other streams' slots are filled with -1.
     */
    private void reportSyncImMsgId(long localLatestImMsgId) {
        Logger.debug(TAG, "reportSyncImMsgId:localLatestImMsgId=" + localLatestImMsgId);
        if (localLatestImMsgId == -1 || localLatestImMsgId <= gotImMsgId) {
            return;
        }
        messageReader.reportSyncMsgId(localLatestImMsgId, -1, -1);
    }

    private void reportSyncCommentMsgId(long localLatestCommentMsgId) {
        Logger.debug(TAG, "reportSyncCommendMsgId:localLatestCommentMsgId=" + localLatestCommentMsgId);
        if (localLatestCommentMsgId == -1 || localLatestCommentMsgId <= gotCommentMsgId) {
            return;
        }
        messageReader.reportSyncMsgId(-1, localLatestCommentMsgId, -1);
    }

    private void reportSyncSystemMsgId(long localLatestSystemMsgId) {
        Logger.debug(TAG, "reportSyncSystemMsgId:localLatestSystemMsgId=" + localLatestSystemMsgId);
        if (localLatestSystemMsgId == -1 || localLatestSystemMsgId <= gotSystemMsgId) {
            return;
        }
        messageReader.reportSyncMsgId(-1, -1, localLatestSystemMsgId);
    }

    /**
     * Runs on an EventBus background thread, so the database lookups in next*IdRange stay off the
     * main thread when events are posted from it. Stop events fall through unhandled.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTriggerSync(MessageSyncEvent event) {
        Logger.debug(TAG, "onTriggerSync:event=" + event);

        if (event == MessageSyncEvent.TRIGGER_SYNC_IM) {
            syncIm();
        } else if (event == MessageSyncEvent.TRIGGER_SYNC_COMMENT) {
            syncComment();
        } else if (event == MessageSyncEvent.TRIGGER_SYNC_SYSTEM) {
            syncSystem();
        }
    }

    // returns false, if already at the end
    private boolean syncIm() {
        boolean syncing = false;
        // When no range is left, the stop event is posted and the state is left as it was.
        // Otherwise the state becomes RUNNING and the reader is asked for [start, end].
        IdRange idRange = nextImIdRange();
        if (idRange == null) {
            postEvent(MessageSyncEvent.TRIGGER_STOP_SYNC_IM);
        } else {
            setImSyncState(SyncState.RUNNING);
            messageReader.requestSyncMessage(Protocol.TypeMessage.MESSAGE_IM, idRange.getStart(), idRange.getEnd());
            syncing = true;
        }
        return syncing;
    }

    /**
     * Comment-stream counterpart of syncIm.
     */
    private boolean syncComment() {
        boolean syncing = false;
        IdRange idRange = nextCommentIdRange();
        if (idRange == null) {
            postEvent(MessageSyncEvent.TRIGGER_STOP_SYNC_COMMENT);
        } else {
            setCommentSyncState(SyncState.RUNNING);
            messageReader.requestSyncMessage(Protocol.TypeMessage.MESSAGE_COMMENT, idRange.getStart(), idRange.getEnd());
            syncing = true;
        }
        return syncing;
    }

    /**
     * System-stream counterpart of syncIm.
     */
    private boolean syncSystem() {
        boolean syncing = false;
        IdRange idRange = nextSystemIdRange();
        if (idRange == null) {
            postEvent(MessageSyncEvent.TRIGGER_STOP_SYNC_SYSTEM);
        } else {
            setSystemSyncState(SyncState.RUNNING);
            messageReader.requestSyncMessage(Protocol.TypeMessage.MESSAGE_SYSTEM, idRange.getStart(), idRange.getEnd());
            syncing = true;
        }
        return syncing;
    }

    /**
     * Start events drive onTriggerSync. The stop events travel on the same bus but are not handled
     * in this class.
     */
    enum MessageSyncEvent {
        TRIGGER_SYNC_IM,
        TRIGGER_SYNC_COMMENT,
        TRIGGER_SYNC_SYSTEM,
        TRIGGER_STOP_SYNC_IM,
        TRIGGER_STOP_SYNC_COMMENT,
        TRIGGER_STOP_SYNC_SYSTEM
    }

    /**
     * Returns an unsynced range or null.
     */
    private IdRange findUnsyncedRange(IdSections idSections, long end) {
        IdRange idRange = null;
        if (!idSections.isEmpty()) {
            // A single synced section is handed back whole as the candidate, leaving the database
            // lookup and narrowRange to find what is missing.
            if (!idSections.hasMultipleRanges()) {
                idRange = idSections.getFirstRange();
            } else {
                // With several sections, only the stretch from the last section's end up to end is
                // offered. This happens only if that section does not include end and
                // canExtendTo(end) holds; gaps between earlier sections are not considered.
                IdRange last = idSections.getLastRange();
                if (!last.includes(end) && last.canExtendTo(end)) {
                    idRange = new IdRange(last.getEnd(), end);
                }
            }
        }

        return idRange;
    }

    /**
     * @return narrowed range, or null if the stored ids already cover both ends of the range
     */
    private IdRange narrowRange(IdRange range, List<Long> idList) {
        // Works on a copy, so the caller's range stays intact for the equals check. idList must be
        // ascending, since its first and last elements are taken as the lowest and highest stored
        // ids.
        IdRange newRange = new IdRange(range.getStart(), range.getEnd());

        // Fewer than two stored ids leave the range unchanged.
        if (idList.size() < 2) {
            return newRange;
        }

        long low = idList.get(0);
        long high = idList.get(idList.size() - 1);

        // Stored ids at both bounds count as fully stored even if ids between them are missing;
        // for example, [10, 20] with ids [10, 15, 20] returns null.
        if (range.getStart() == low && range.getEnd() == high) {
            return null;
        }

        // Moves the start up while stored ids continue it, and the end down likewise. i and j meet
        // in the middle, so each side scans at most half the list. For example, [10, 20] with ids
        // [10, 11, 12, 15] moves the start to 11, then stops with i 2 past j 1, giving [11, 20];
        // 12 lies past the midpoint.
        for (int i = 1, j = idList.size() - 2; i <= j; i++, j--) {
            if (newRange.getStart() == low && low + 1 == idList.get(i)) {
                low = idList.get(i);
                newRange.setStart(low);
            }
            if (newRange.getEnd() == high && high - 1 == idList.get(j)) {
                high = idList.get(j);
                newRange.setEnd(high);
            }
            // If the ends cross, the original bounds are restored and the walk stops.
            if (newRange.getStart() > newRange.getEnd()) {
                // error
                newRange.setStart(range.getStart());
                newRange.setEnd(range.getEnd());
                break;
            }
        }

        return newRange;
    }

    /**
     * Returns the lowest and highest msg id in the list; for example, ids 7, 3 and 9 give [3, 9].
     * A null or empty list gives null.
     */
    private IdRange imMessageIdRange(List<IMMessageEntity> list) {
        IdRange imRange = null;
        if (list == null || list.size() == 0) {
            return imRange;
        }

        long start = list.get(0).getMsgId();
        long end = start;
        for (IMMessageEntity message : list) {
            long id = message.getMsgId();
            if (id <= start) {
                start = id;
            }
            if (id > end) {
                end = id;
            }
        }
        imRange = new IdRange(start, end);

        return imRange;
    }

    /**
     * Same min/max scan for system messages.
     */
    private IdRange systemMessageIdRange(List<SystemMessageEntity> list) {
        IdRange imRange = null;
        if (list == null || list.size() == 0) {
            return imRange;
        }

        long start = list.get(0).getMsgId();
        long end = start;
        for (SystemMessageEntity message : list) {
            long id = message.getMsgId();
            if (id <= start) {
                start = id;
            }
            if (id > end) {
                end = id;
            }
        }
        imRange = new IdRange(start, end);

        return imRange;
    }

    /**
     * Same min/max scan for comment messages.
     */
    private IdRange commentMessageIdRange(List<CommentMessageEntity> list) {
        IdRange imRange = null;
        if (list == null || list.size() == 0) {
            return imRange;
        }

        long start = list.get(0).getMsgId();
        long end = start;
        for (CommentMessageEntity message : list) {
            long id = message.getMsgId();
            if (id <= start) {
                start = id;
            }
            if (id > end) {
                end = id;
            }
        }
        imRange = new IdRange(start, end);

        return imRange;
    }

    /**
     * Counts attempts since the last reset and runs the subclass's run() only while the count is
     * within maxCount.
     */
    abstract static class BoundedRetryTask {
        protected int count;
        protected int maxCount;

        BoundedRetryTask(int max) {
            maxCount = max;
        }

        public int getCount() {
            return count;
        }

        public boolean tryRun() {
            // The count rises before the check, so with maxCount 2 the third call since reset
            // returns false without running. Later calls keep raising the count until reset.
            count++;
            if (withinLimit()) {
                run();
                return true;
            } else {
                return false;
            }
        }

        protected boolean withinLimit() {
            return (count <= maxCount);
        }

        public void reset() {
            count = 0;
        }

        protected abstract void run();
    }
}
