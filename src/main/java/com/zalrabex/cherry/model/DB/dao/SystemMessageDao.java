/*
 * Maps system message entities to eight columns of one SQLite table and back for greenDAO. Only id
 * and content may be NULL; every other field is a primitive that is written on each bind and read
 * without a null check. The Property ordinals, createTable's column order, the bindValues indexes
 * and the readEntity offsets must all stay aligned.
 */
package com.zalrabex.cherry.model.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalrabex.cherry.model.DB.entity.SystemMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYSTEM_MESSAGE": system messages; MSG_ID is unique, so a re-synced message
 * replaces its row.
 */
public class SystemMessageDao extends AbstractDao<SystemMessageEntity, Long> {

    public static final String TABLENAME = "SYSTEM_MESSAGE";

    /**
     * Properties of entity SystemMessageEntity, for QueryBuilder conditions and ordering.
     */
    public static class Properties {
        /**
         * The first argument is the column position, used as the cursor offset and, plus one, as
         * the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property FromId = new Property(2, long.class, "fromId", false, "FROM_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Stamp = new Property(4, int.class, "stamp", false, "STAMP");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Read = new Property(6, int.class, "read", false, "READ");
        public final static Property Updated = new Property(7, int.class, "updated", false, "UPDATED");
    }

    public SystemMessageDao(DaoConfig config) {
        super(config);
    }

    public SystemMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // true yields CREATE TABLE IF NOT EXISTS, so setup can run on an existing database without
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" INTEGER NOT NULL UNIQUE ," + // 1: msgId
                "\"FROM_ID\" INTEGER NOT NULL ," + // 2: fromId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"STAMP\" INTEGER NOT NULL ," + // 4: stamp
                "\"CONTENT\" TEXT ," + // 5: content
                "\"READ\" INTEGER NOT NULL ," + // 6: read
                "\"UPDATED\" INTEGER NOT NULL );"); // 7: updated
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemMessageEntity entity) {
        // Clearing keeps a null id or content from inheriting a value bound for the previous
        // entity on this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id, _id is left NULL and SQLite assigns a new row id; a plain insert with an id
        // that already exists fails on the primary key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // msgId is bound into the UNIQUE column, so inserting a second entity with the same msgId
        // fails unless the insert replaces the row.
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getFromId());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getStamp());

        String content = entity.getContent();
        // A null content stays NULL, and readEntity turns it back into null.
        if (content != null) {
            stmt.bindString(6, content);
        }

        stmt.bindLong(7, entity.getRead());
        stmt.bindLong(8, entity.getUpdated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemMessageEntity entity) {
        // Identical bindings for the platform SQLiteStatement; keep both overloads in step when
        // columns change.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getFromId());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getStamp());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        stmt.bindLong(7, entity.getRead());
        stmt.bindLong(8, entity.getUpdated());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor, so _id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SystemMessageEntity readEntity(Cursor cursor, int offset) {
        // Only _id and CONTENT are checked with isNull; the rest are declared NOT NULL and read
        // directly.
        SystemMessageEntity entity = new SystemMessageEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // msgId
                cursor.getLong(offset + 2), // fromId
                cursor.getInt(offset + 3), // type
                cursor.getInt(offset + 4), // stamp
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
                cursor.getInt(offset + 6), // read
                cursor.getInt(offset + 7) // updated
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SystemMessageEntity entity, int offset) {
        // Fills an existing instance from the row, matching the constructor path offset for
        // offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getLong(offset + 1));
        entity.setFromId(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setStamp(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRead(cursor.getInt(offset + 6));
        entity.setUpdated(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(SystemMessageEntity entity, long rowId) {
        // The row id SQLite returns is the _id value, so the entity's key is set to it; for
        // example, row id 40 gives id 40.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SystemMessageEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SystemMessageEntity entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true means entities may be changed in place, as the three-argument readEntity does.
        return true;
    }
}
