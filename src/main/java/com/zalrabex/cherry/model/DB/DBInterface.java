/*
 * Manages one per-account greenDAO SQLite database and offers typed queries over its IM, comment,
 * system, ID-section and love-info tables. init opens the file for a login and posts DB_READY on
 * the default EventBus, and close releases it and posts DB_CLOSED. Every query or write first
 * passes checkInit, so calling one before init, or after close, throws a RuntimeException. Each
 * call opens a fresh DaoSession, runs one greenDAO query, and for IM, comment and love rows turns
 * the entities into model objects through the private to* converters.
 */
package com.zalrabex.cherry.model.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalrabex.cherry.model.DB.dao.CommentMessageDao;
import com.zalrabex.cherry.model.DB.dao.DaoMaster;
import com.zalrabex.cherry.model.DB.dao.DaoSession;
import com.zalrabex.cherry.model.DB.dao.IDSectionsDao;
import com.zalrabex.cherry.model.DB.dao.IMMessageDao;
import com.zalrabex.cherry.model.DB.dao.LoveInfoDao;
import com.zalrabex.cherry.model.DB.dao.SystemMessageDao;
import com.zalrabex.cherry.model.DB.entity.CommentMessageEntity;
import com.zalrabex.cherry.model.DB.entity.IDSectionsEntity;
import com.zalrabex.cherry.model.DB.entity.IMMessageEntity;
import com.zalrabex.cherry.model.DB.entity.LoveInfoEntity;
import com.zalrabex.cherry.model.DB.entity.SystemMessageEntity;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.message.immessage.IMMessage;
import com.zalrabex.cherry.model.message.immessage.ImageImMessage;
import com.zalrabex.cherry.model.message.immessage.TextImMessage;
import com.zalrabex.cherry.model.message.immessage.UnSupportImMessage;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.love.VLovePeer;
import com.zalrabex.cherry.model.xq.XQCommentEntry;
import com.zalrabex.framework.utils.StringUtils;

import service.ServiceLocator;

import logging.Logger;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBInterface {
    private static final String TAG = DBInterface.class.getSimpleName();

    /**
     * Created lazily by getInstance, whose synchronized body gives one instance even when several
     * threads ask for it first.
     */
    private static DBInterface instance = null;

    public static synchronized DBInterface getInstance() {
        if (instance == null) {
            instance = new DBInterface();
        }
        return instance;
    }

    /**
     * Null whenever no database is open; checkInit and close both test it to decide whether the
     * instance is usable.
     */
    private DaoMaster.DevOpenHelper openHelper;

    private Context context;
    /**
     * Together with context, this names the open database; zero means none, which is why init
     * rejects a zero id.
     */
    private long loginId;

    private DBInterface() {
    }

    /**
     * Does nothing when already closed, so repeated calls post DB_CLOSED only once. Resetting
     * loginId to zero makes the next init reopen, even for the same account.
     */
    public void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
            context = null;
            loginId = 0l;
            postEvent(DBEvent.DB_CLOSED);
        }
    }

    /**
     * Reopens only when the context reference or the account differs, so a repeat call with the
     * same pair keeps the current helper and posts no event. A switch closes first, so listeners
     * see DB_CLOSED before DB_READY. For loginId 42 the file is vl_42.db, giving each account its
     * own database.
     */
    public void init(Context context, long loginId) {
        if (context == null || loginId == 0l) {
            throw new RuntimeException("#DBInterface# init DB exception");
        }
        if (this.context != context || this.loginId != loginId) {
            this.close();
            this.context = context;
            this.loginId = loginId;
            Logger.log(TAG, "DB init,loginId:%s", loginId);
            String dbName = "vl_" + loginId + ".db";

            openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
            postEvent(DBEvent.DB_READY);
        }
    }

    private void postEvent(DBEvent event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    /**
     * Builds a new DaoMaster and DaoSession on every call, so no entity cache is shared between
     * operations.
     */
    private DaoSession getReadSession() {
        checkInit();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Works like getReadSession but on the writable database; every insert, save and delete goes
     * through it.
     */
    private DaoSession getWriteSession() {
        checkInit();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Runs before every session is opened; it logs and throws instead of letting a null helper
     * fail later.
     */
    private void checkInit() {
        if (openHelper == null) {
            Logger.log(TAG, "DBInterface#isInit not success or start,cause by openHelper is null");
            throw new RuntimeException("DBInterface#isInit not success or start,cause by openHelper is null");
        }
    }

    /**
     * Both bounds are inclusive and ids come back in ascending order: for fromTime 10 and endTime
     * 20, stored ids 10, 15 and 20 are all returned. Only the ids are kept, not the entities.
     */
    public List<Long> queryImMsgIds(long fromTime, long endTime) {
        DaoSession session = getReadSession();
        List<IMMessageEntity> query = session.getIMMessageDao().queryBuilder().where(IMMessageDao.Properties.MsgId.ge(fromTime), IMMessageDao.Properties.MsgId.le(endTime)).orderAsc(IMMessageDao.Properties.MsgId).list();
        List<Long> ids = new ArrayList<>(query.size());
        for (IMMessageEntity entity : query) {
            ids.add(entity.getMsgId());
        }
        return ids;
    }

    /**
     * insertOrReplace overwrites a row with the same key instead of failing on a duplicate; the
     * returned value is greenDAO's row id.
     */
    public long insertImMessage(IMMessageEntity entity) {
        DaoSession session = getWriteSession();
        return session.getIMMessageDao().insertOrReplace(entity);
    }

    /**
     * Finds the highest stored MsgId for the conversation by sorting in descending order with a
     * limit of one; returns -1 when the conversation has no rows.
     */
    public long queryLastImMsgId(String conversationId) {
        DaoSession session = getReadSession();

        List<IMMessageEntity> last = session.getIMMessageDao().queryBuilder().where(IMMessageDao.Properties.ConversationId.eq((Object) conversationId)).orderDesc(IMMessageDao.Properties.MsgId).limit(1).list();
        return last != null && last.size() > 0 ? last.get(0).getMsgId() : -1;
    }

    /**
     * An empty list returns without opening a writable session; a non-empty one is written in a
     * single transaction, replacing duplicates by key.
     */
    public void saveImMessages(List<IMMessageEntity> messages) {

        if (messages.size() > 0) {
            DaoSession session = getWriteSession();
            session.getIMMessageDao().insertOrReplaceInTx(messages);
        }
    }

    /**
     * Returns the conversation's messages with MsgId above zero and below fromTime, newest first.
     * A limit of zero or less returns every match.
     */
    public List<IMMessage> queryNewerImMessages(String conversationId, long fromTime, int endTime, int limit) {
        long startTime = fromTime == Long.MAX_VALUE ? fromTime : fromTime + 1;
        DaoSession session = getReadSession();
        QueryBuilder<IMMessageEntity> queryBuilder = session.getIMMessageDao().queryBuilder();
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        queryBuilder.where(IMMessageDao.Properties.ConversationId.eq((Object) conversationId), IMMessageDao.Properties.MsgId.notEq(startTime), IMMessageDao.Properties.MsgId.lt(fromTime), IMMessageDao.Properties.MsgId.gt(0)).orderDesc(IMMessageDao.Properties.MsgId);
        if (limit > 0) {
            queryBuilder.limit(limit);
        }
        List<IMMessageEntity> queryList = queryBuilder.list();
        return toImMessages(queryList);
    }

    /**
     * Returns the conversation's messages with MsgId strictly greater than time, oldest first; a
     * limit of zero or less again means no cap.
     */
    public List<IMMessage> queryOlderImMessages(String conversationId, long time, int endTime, int limit) {
        DaoSession session = getReadSession();
        QueryBuilder<IMMessageEntity> queryBuilder = session.getIMMessageDao().queryBuilder();
        queryBuilder.where(IMMessageDao.Properties.ConversationId.eq((Object) conversationId), IMMessageDao.Properties.MsgId.gt(time)).orderAsc(IMMessageDao.Properties.MsgId);
        if (limit > 0) {
            queryBuilder.limit(limit);
        }
        List<IMMessageEntity> queryList = queryBuilder.list();
        return toImMessages(queryList);
    }


    /**
     * Deletes every row of the conversation in one statement; because the session is fresh, it
     * holds no cached entities to detach.
     */
    public void deleteImMessages(String conversationId) {
        DaoSession session = getWriteSession();
        session.getIMMessageDao().queryBuilder().where(IMMessageDao.Properties.ConversationId.eq((Object) conversationId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Does the same inclusive, ascending range lookup as queryImMsgIds, but over comment messages.
     */
    public List<Long> queryCommentMsgIds(long fromTime, long endTime) {
        DaoSession session = getReadSession();
        List<CommentMessageEntity> query = session.getCommentMessageDao().queryBuilder().where(CommentMessageDao.Properties.MsgId.ge(fromTime), CommentMessageDao.Properties.MsgId.le(endTime)).orderAsc(CommentMessageDao.Properties.MsgId).list();
        List<Long> ids = new ArrayList<>(query.size());
        for (CommentMessageEntity entity : query) {
            ids.add(entity.getMsgId());
        }
        return ids;
    }

    public long insertCommentMessage(CommentMessageEntity entity) {
        DaoSession session = getWriteSession();
        return session.getCommentMessageDao().insertOrReplace(entity);
    }

    /**
     * Unlike the IM version, this scans all comment rows rather than one conversation; -1 means
     * the table is empty.
     */
    public long queryLastCommentMsgId() {
        DaoSession session = getReadSession();
        List<CommentMessageEntity> last = session.getCommentMessageDao().queryBuilder().orderDesc(CommentMessageDao.Properties.MsgId).limit(1).list();
        return last != null && last.size() > 0 ? last.get(0).getMsgId() : -1;
    }

    public void saveCommentMessages(List<CommentMessageEntity> messages) {
        if (messages.size() > 0) {
            DaoSession session = getWriteSession();
            session.getCommentMessageDao().insertOrReplaceInTx(messages);
        }
    }

    /**
     * Returns every comment whose Status is anything but 1, in no set order, wrapped as
     * XQCommentEntry objects.
     */
    public List<XQCommentEntry> queryCommentEntries() {
        DaoSession session = getReadSession();
        QueryBuilder<CommentMessageEntity> queryBuilder = session.getCommentMessageDao().queryBuilder();
        queryBuilder.where(CommentMessageDao.Properties.Status.notEq(1));
        List<CommentMessageEntity> queryList = queryBuilder.list();
        return toCommentEntries(queryList);
    }

    public List<Long> querySystemMsgIds(long fromTime, long endTime) {
        DaoSession session = getReadSession();
        List<SystemMessageEntity> query = session.getSystemMessageDao().queryBuilder().where(SystemMessageDao.Properties.MsgId.ge(fromTime), SystemMessageDao.Properties.MsgId.le(endTime)).orderAsc(SystemMessageDao.Properties.MsgId).list();
        List<Long> ids = new ArrayList<>(query.size());
        for (SystemMessageEntity entity : query) {
            ids.add(entity.getMsgId());
        }
        return ids;
    }

    public long insertSystemMessage(SystemMessageEntity entity) {
        DaoSession session = getWriteSession();
        return session.getSystemMessageDao().insertOrReplace(entity);
    }

    /**
     * Returns the highest system MsgId across the whole table, or -1 when the table is empty.
     */
    public long queryLastSystemMsgId() {
        DaoSession session = getReadSession();
        List<SystemMessageEntity> last = session.getSystemMessageDao().queryBuilder().orderDesc(SystemMessageDao.Properties.MsgId).limit(1).list();
        return last != null && last.size() > 0 ? last.get(0).getMsgId() : -1;
    }

    public void saveSystemMessages(List<SystemMessageEntity> messages) {
        if (messages.size() > 0) {
            DaoSession session = getWriteSession();
            session.getSystemMessageDao().insertOrReplaceInTx(messages);
        }
    }


    public long insertIdSection(IDSectionsEntity entity) {
        DaoSession session = getWriteSession();
        return session.getIDSectionsDao().insertOrReplace(entity);
    }

    /**
     * Looks up the single section row whose Type equals the message type's protobuf number;
     * greenDAO's unique() returns null when none matches and throws if several do.
     */
    public IDSectionsEntity queryIdSection(Protocol.TypeMessage messageType) {
        DaoSession session = getReadSession();
        return session.getIDSectionsDao().queryBuilder().where(IDSectionsDao.Properties.Type.eq(messageType.getNumber())).unique();
    }

    public List<IDSectionsEntity> queryAllIdSections() {
        DaoSession session = getReadSession();
        return session.getIDSectionsDao().queryBuilder().list();
    }

    public long insertLoveInfo(LoveInfoEntity entity) {
        DaoSession session = getWriteSession();
        return session.getLoveInfoDao().insertOrReplace(entity);
    }

    /**
     * Returns null when no row has this loveId; more than one match makes unique() throw.
     */
    public LoveInfoEntity queryLoveInfo(long loveId) {
        DaoSession session = getReadSession();
        return session.getLoveInfoDao().queryBuilder().where(LoveInfoDao.Properties.LoveId.eq(loveId)).unique();
    }

    /**
     * The where and whereOr conditions are joined with AND: rows not marked deleted where the
     * given id is either the user or the peer, newest loveId first. The parameter, not the stored
     * loginId field, selects the rows.
     */
    public List<VLovePeer> queryLovePeers(long loginId) {
        DaoSession session = getReadSession();
        QueryBuilder<LoveInfoEntity> builder = session.getLoveInfoDao().queryBuilder();
        builder.where(LoveInfoDao.Properties.Deleted.eq(false));
        builder.whereOr(LoveInfoDao.Properties.UserId.eq(loginId), LoveInfoDao.Properties.PeerId.eq(loginId));
        builder.orderDesc(LoveInfoDao.Properties.LoveId);
        List<LoveInfoEntity> query = builder.list();
        return toLovePeers(query);
    }

    /**
     * Sorts each entity by parsing its content: unsupported types and type 0 or unknown codes
     * become UnSupportImMessage, 1 and 2 become TextImMessage, and 3 becomes ImageImMessage.
     */
    private List<IMMessage> toImMessages(List<IMMessageEntity> query) {
        if (StringUtils.isEmpty(query)) {
            // An empty result gets the immutable shared empty list, so callers must not add to it.
            return Collections.emptyList();
        }
        List<IMMessage> messages = new ArrayList<>();
        // Read once per call from the login provider service and used to mark each message as sent
        // or received.
        long loginId = ServiceLocator.getService(LoginProvider.class).getUid();
        for (IMMessageEntity entity : query) {
            IMMessage.IMMessageType messageType = IMMessage.parseIMMessageType(entity.getContent());
            IMMessage message;
            if (!messageType.isSupport()) {
                message = new UnSupportImMessage(entity);
            } else {
                switch (messageType.getIMMessageType()) {
                    case 1:
                        message = new TextImMessage(entity);
                        break;
                    case 2:
                        message = new TextImMessage(entity);
                        break;
                    case 3:
                        message = new ImageImMessage(entity);
                        break;
                    case 0:
                    default:
                        message = new UnSupportImMessage(entity);
                        break;
                }
            }
            if (message != null) {
                // isSend is checked against the current uid, and its result is passed to setSend.
                message.setSend(message.isSend(loginId));
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * Makes one XQCommentEntry per row in query order; empty input yields the immutable empty
     * list.
     */
    private List<XQCommentEntry> toCommentEntries(List<CommentMessageEntity> query) {
        if (StringUtils.isEmpty(query)) {
            return Collections.emptyList();
        }
        List<XQCommentEntry> entries = new ArrayList<>();
        for (CommentMessageEntity messageEntity : query) {
            entries.add(new XQCommentEntry(messageEntity));
        }
        return entries;
    }

    /**
     * Makes one VLovePeer per row, keeping the descending loveId order from queryLovePeers.
     */
    private List<VLovePeer> toLovePeers(List<LoveInfoEntity> query) {
        if (StringUtils.isEmpty(query)) {
            return Collections.emptyList();
        }
        List<VLovePeer> peers = new ArrayList<>();
        for (LoveInfoEntity entity : query) {
            peers.add(new VLovePeer(entity));
        }
        return peers;
    }
}
