/*
 * Maps chat message entities to twelve columns of one SQLite table and back for greenDAO. The
 * Properties ordinals fix each column's position: createTable lists the columns in that order,
 * bindValues binds each one at ordinal plus one, and both readEntity methods read it at offset
 * plus ordinal. Columns backed by primitive fields are NOT NULL and always bound, while id,
 * sessionKey, typeFake and content may be null and are bound only when set.
 */
package com.zalrabex.cherry.model.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalrabex.cherry.model.DB.entity.IMMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMMESSAGE": chat messages; ConversationId is the sessionKey field.
 */
public class IMMessageDao extends AbstractDao<IMMessageEntity, Long> {

    public static final String TABLENAME = "IMMESSAGE";

    /**
     * Properties of entity IMMessageEntity, for QueryBuilder conditions and ordering.
     */
    public static class Properties {
        /**
         * The first argument is the column position, used as the cursor offset and, plus one, as
         * the bind index in bindValues; reordering these means reordering bindValues and both
         * readEntity methods as well.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property FromId = new Property(2, long.class, "fromId", false, "FROM_ID");
        public final static Property ToId = new Property(3, long.class, "toId", false, "TO_ID");
        public final static Property ConversationId = new Property(4, String.class, "sessionKey", false, "SESSION_KEY");
        public final static Property Stamp = new Property(5, int.class, "stamp", false, "STAMP");
        public final static Property Key = new Property(6, int.class, "key", false, "KEY");
        /**
         * TypeFake is the only boxed Integer property here; a null typeFake is stored as SQL NULL
         * and read back as null.
         */
        public final static Property TypeFake = new Property(7, Integer.class, "typeFake", false, "TYPE_FAKE");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Read = new Property(10, int.class, "read", false, "READ");
        public final static Property Updated = new Property(11, int.class, "updated", false, "UPDATED");
    }

    public IMMessageDao(DaoConfig config) {
        super(config);
    }

    public IMMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table. A message is one row per (msgId, sessionKey, fromId,
     * key): one synced again (overlapping sync windows) replaces its row, while an own message
     * waiting for its server id (msgId = its key) keeps apart from the others.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Property ordinals, since rows are read by position,
        // not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"IMMESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" INTEGER NOT NULL ," + // 1: msgId
                "\"FROM_ID\" INTEGER NOT NULL ," + // 2: fromId
                "\"TO_ID\" INTEGER NOT NULL ," + // 3: toId
                "\"SESSION_KEY\" TEXT ," + // 4: sessionKey
                "\"STAMP\" INTEGER NOT NULL ," + // 5: stamp
                "\"KEY\" INTEGER NOT NULL ," + // 6: key
                "\"TYPE_FAKE\" INTEGER ," + // 7: typeFake
                "\"CONTENT\" TEXT ," + // 8: content
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"READ\" INTEGER NOT NULL ," + // 10: read
                "\"UPDATED\" INTEGER NOT NULL );"); // 11: updated
        // The same IF NOT EXISTS prefix guards the index, so calling createTable twice with true
        // is harmless. SQLite treats NULLs as distinct in a unique index, so rows whose
        // SESSION_KEY is NULL never clash with one another. Example: msgId 5, session "a", fromId
        // 7, key 0 clashes with an identical row, but key 1 makes it a separate row.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IMMESSAGE_MSG_ID_SESSION_KEY_FROM_ID_KEY ON \"IMMESSAGE\"" +
                " (\"MSG_ID\" ASC,\"SESSION_KEY\" ASC,\"FROM_ID\" ASC,\"KEY\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMMESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMMessageEntity entity) {
        // Clearing is needed because the statement is reused across entities; without it, a null
        // sessionKey, typeFake or content would keep the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getFromId());
        stmt.bindLong(4, entity.getToId());

        String sessionKey = entity.getSessionKey();
        // Left NULL when absent; as with the index, a NULL session key never counts as a
        // duplicate.
        if (sessionKey != null) {
            stmt.bindString(5, sessionKey);
        }

        stmt.bindLong(6, entity.getStamp());
        stmt.bindLong(7, entity.getKey());

        Integer typeFake = entity.getTypeFake();
        if (typeFake != null) {
            // The Integer unboxes and widens to a long for the bind, so no value is lost.
            stmt.bindLong(8, typeFake);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }

        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getRead());
        stmt.bindLong(12, entity.getUpdated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMMessageEntity entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; any change to
        // one must go into the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getFromId());
        stmt.bindLong(4, entity.getToId());

        String sessionKey = entity.getSessionKey();
        if (sessionKey != null) {
            stmt.bindString(5, sessionKey);
        }

        stmt.bindLong(6, entity.getStamp());
        stmt.bindLong(7, entity.getKey());

        Integer typeFake = entity.getTypeFake();
        if (typeFake != null) {
            stmt.bindLong(8, typeFake);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }

        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getRead());
        stmt.bindLong(12, entity.getUpdated());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which is not zero when other
        // columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IMMessageEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first; the NOT NULL ones are read directly,
        // since the schema forbids NULL there.
        IMMessageEntity entity = new IMMessageEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // msgId
                cursor.getLong(offset + 2), // fromId
                cursor.getLong(offset + 3), // toId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sessionKey
                cursor.getInt(offset + 5), // stamp
                cursor.getInt(offset + 6), // key
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // typeFake
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
                cursor.getInt(offset + 9), // status
                cursor.getInt(offset + 10), // read
                cursor.getInt(offset + 11) // updated
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMMessageEntity entity, int offset) {
        // Refreshes an existing instance field by field, using the same offsets as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getLong(offset + 1));
        entity.setFromId(cursor.getLong(offset + 2));
        entity.setToId(cursor.getLong(offset + 3));
        entity.setSessionKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStamp(cursor.getInt(offset + 5));
        entity.setKey(cursor.getInt(offset + 6));
        entity.setTypeFake(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setRead(cursor.getInt(offset + 10));
        entity.setUpdated(cursor.getInt(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(IMMessageEntity entity, long rowId) {
        // The returned row id doubles as the key, because SQLite stores it as _id for an INTEGER
        // PRIMARY KEY column.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IMMessageEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMMessageEntity entity) {
        // Callers must pass a non-null entity; only getKey checks for null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update entities in place, which the three-argument
        // readEntity supports.
        return true;
    }
}
