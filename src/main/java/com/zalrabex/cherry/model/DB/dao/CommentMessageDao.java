/*
 * Maps CommentMessageEntity objects to rows of COMMENT_MESSAGE for greenDAO. createTable and
 * dropTable manage the table, bindValues writes an entity's nine fields into insert and update
 * statements, and readKey and readEntity rebuild the key or the entity from a cursor. The
 * Properties ordinals, the CREATE column list, the bind indexes (ordinal + 1) and the cursor
 * positions (offset + ordinal) all share one column order, so a new column must take the same
 * place in every one of them. The _id key is nullable: SQLite fills it in on insert, and
 * updateKeyAfterInsert copies it back into the entity.
 */
package com.zalrabex.cherry.model.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalrabex.cherry.model.DB.entity.CommentMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COMMENT_MESSAGE": XQ comment messages; MSG_ID is unique, so a re-synced comment
 * replaces its row.
 */
public class CommentMessageDao extends AbstractDao<CommentMessageEntity, Long> {

    public static final String TABLENAME = "COMMENT_MESSAGE";

    /**
     * Properties of entity CommentMessageEntity, for QueryBuilder conditions and ordering.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal is also the column's position within the entity's block of cursor columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long matches the NOT NULL column, so bindValues binds it without a null
         * check.
         */
        public final static Property MsgId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property Xinqingid = new Property(2, long.class, "xinqingid", false, "XINQINGID");
        public final static Property FromId = new Property(3, long.class, "fromId", false, "FROM_ID");
        public final static Property ToId = new Property(4, long.class, "toId", false, "TO_ID");
        /**
         * Apart from _id, CONTENT is the only column that allows NULL.
         */
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Stamp = new Property(6, int.class, "stamp", false, "STAMP");
        public final static Property Del = new Property(7, int.class, "del", false, "DEL");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
    }

    public CommentMessageDao(DaoConfig config) {
        super(config);
    }

    public CommentMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating the table when it already exists throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MSG_ID is UNIQUE, so inserting a second row with the same msgId fails the constraint
        // unless the statement replaces the row; AUTOINCREMENT keeps SQLite from reusing the ids
        // of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" INTEGER NOT NULL UNIQUE ," + // 1: msgId
                "\"XINQINGID\" INTEGER NOT NULL ," + // 2: xinqingid
                "\"FROM_ID\" INTEGER NOT NULL ," + // 3: fromId
                "\"TO_ID\" INTEGER NOT NULL ," + // 4: toId
                "\"CONTENT\" TEXT ," + // 5: content
                "\"STAMP\" INTEGER NOT NULL ," + // 6: stamp
                "\"DEL\" INTEGER NOT NULL ," + // 7: del
                "\"STATUS\" INTEGER NOT NULL );"); // 8: status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that was never created does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentMessageEntity entity) {
        // Statements are reused from one entity to the next, so old bindings are cleared first;
        // without this, a null id or null content would keep the previous entity's value instead
        // of binding NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getXinqingid());
        stmt.bindLong(4, entity.getFromId());
        stmt.bindLong(5, entity.getToId());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        stmt.bindLong(7, entity.getStamp());
        stmt.bindLong(8, entity.getDel());
        stmt.bindLong(9, entity.getStatus());
    }

    /**
     * Same bindings for the platform SQLiteStatement type; both overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentMessageEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getXinqingid());
        stmt.bindLong(4, entity.getFromId());
        stmt.bindLong(5, entity.getToId());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        stmt.bindLong(7, entity.getStamp());
        stmt.bindLong(8, entity.getDel());
        stmt.bindLong(9, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommentMessageEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code also
        // reads rows that have other columns before these; only the nullable id and content are
        // null-checked.
        CommentMessageEntity entity = new CommentMessageEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // msgId
                cursor.getLong(offset + 2), // xinqingid
                cursor.getLong(offset + 3), // fromId
                cursor.getLong(offset + 4), // toId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
                cursor.getInt(offset + 6), // stamp
                cursor.getInt(offset + 7), // del
                cursor.getInt(offset + 8) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommentMessageEntity entity, int offset) {
        // Refreshes an existing entity in place from the same column positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getLong(offset + 1));
        entity.setXinqingid(cursor.getLong(offset + 2));
        entity.setFromId(cursor.getLong(offset + 3));
        entity.setToId(cursor.getLong(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStamp(cursor.getInt(offset + 6));
        entity.setDel(cursor.getInt(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(CommentMessageEntity entity, long rowId) {
        // Copies the rowid that SQLite chose into the entity; e.g. the first insert into a newly
        // created table gets 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommentMessageEntity entity) {
        // Null-safe, unlike hasKey, which needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommentMessageEntity entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Loaded entities may be changed and written back with update.
        return true;
    }
}
