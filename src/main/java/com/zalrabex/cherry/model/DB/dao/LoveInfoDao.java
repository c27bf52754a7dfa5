/*
 * Maps pairing entities to eight columns of one SQLite table and back for greenDAO. The two
 * Boolean fields are stored as INTEGER 1 or 0 and read back with a non-zero test; stampEnd, over
 * and appraise may be NULL, which reads back as null. The Properties ordinals, the column list in
 * createTable, the bind indexes in bindValues and the cursor offsets in readEntity all follow one
 * order and have to change together.
 */
package com.zalrabex.cherry.model.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalrabex.cherry.model.DB.entity.LoveInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOVE_INFO": pairings; LOVEID is unique, so storing a love again replaces its row.
 * UserId, PeerId and Deleted are the userida, useridb and over fields.
 */
public class LoveInfoDao extends AbstractDao<LoveInfoEntity, Long> {

    public static final String TABLENAME = "LOVE_INFO";

    /**
     * Properties of entity LoveInfoEntity, for QueryBuilder conditions and ordering.
     */
    public static class Properties {
        /**
         * The first argument is the column position, used as the cursor offset and, plus one, as
         * the bind index; only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LoveId = new Property(1, long.class, "loveid", false, "LOVEID");
        public final static Property UserId = new Property(2, long.class, "userida", false, "USERIDA");
        public final static Property PeerId = new Property(3, long.class, "useridb", false, "USERIDB");
        public final static Property StampBegin = new Property(4, int.class, "stampBegin", false, "STAMP_BEGIN");
        public final static Property StampEnd = new Property(5, Integer.class, "stampEnd", false, "STAMP_END");
        /**
         * Boolean.class over a nullable column gives three states: true, false and unset (NULL).
         */
        public final static Property Deleted = new Property(6, Boolean.class, "over", false, "OVER");
        public final static Property Appraise = new Property(7, Boolean.class, "appraise", false, "APPRAISE");
    }

    public LoveInfoDao(DaoConfig config) {
        super(config);
    }

    public LoveInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes the statement a no-op when LOVE_INFO already exists; passing false
        // makes it fail in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOVE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOVEID\" INTEGER NOT NULL UNIQUE ," + // 1: loveid
                "\"USERIDA\" INTEGER NOT NULL ," + // 2: userida
                "\"USERIDB\" INTEGER NOT NULL ," + // 3: useridb
                "\"STAMP_BEGIN\" INTEGER NOT NULL ," + // 4: stampBegin
                "\"STAMP_END\" INTEGER ," + // 5: stampEnd
                "\"OVER\" INTEGER ," + // 6: over
                "\"APPRAISE\" INTEGER );"); // 7: appraise
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOVE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoveInfoEntity entity) {
        // The statement is reused, so old bindings are cleared first; otherwise a null stampEnd,
        // over or appraise would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getLoveid());
        stmt.bindLong(3, entity.getUserida());
        stmt.bindLong(4, entity.getUseridb());
        // stampBegin is an int that is widened to long for the bind, so no value is lost.
        stmt.bindLong(5, entity.getStampBegin());

        Integer stampEnd = entity.getStampEnd();
        if (stampEnd != null) {
            stmt.bindLong(6, stampEnd);
        }

        Boolean over = entity.getOver();
        if (over != null) {
            // Booleans are written as 1 or 0: over = true binds 1, false binds 0, and null binds
            // nothing, so the column stays NULL.
            stmt.bindLong(7, over ? 1L: 0L);
        }

        Boolean appraise = entity.getAppraise();
        if (appraise != null) {
            stmt.bindLong(8, appraise ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoveInfoEntity entity) {
        // Same bindings as the DatabaseStatement overload, for the platform statement type; both
        // must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getLoveid());
        stmt.bindLong(3, entity.getUserida());
        stmt.bindLong(4, entity.getUseridb());
        stmt.bindLong(5, entity.getStampBegin());

        Integer stampEnd = entity.getStampEnd();
        if (stampEnd != null) {
            stmt.bindLong(6, stampEnd);
        }

        Boolean over = entity.getOver();
        if (over != null) {
            stmt.bindLong(7, over ? 1L: 0L);
        }

        Boolean appraise = entity.getAppraise();
        if (appraise != null) {
            stmt.bindLong(8, appraise ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LoveInfoEntity readEntity(Cursor cursor, int offset) {
        // over and appraise are read with getShort(...) != 0, so any non-zero stored value, such
        // as 1 or 2, becomes true, 0 becomes false and NULL becomes null.
        LoveInfoEntity entity = new LoveInfoEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // loveid
                cursor.getLong(offset + 2), // userida
                cursor.getLong(offset + 3), // useridb
                cursor.getInt(offset + 4), // stampBegin
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // stampEnd
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // over
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // appraise
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LoveInfoEntity entity, int offset) {
        // Refreshes an existing entity in place with the same column offsets as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoveid(cursor.getLong(offset + 1));
        entity.setUserida(cursor.getLong(offset + 2));
        entity.setUseridb(cursor.getLong(offset + 3));
        entity.setStampBegin(cursor.getInt(offset + 4));
        entity.setStampEnd(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setOver(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setAppraise(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(LoveInfoEntity entity, long rowId) {
        // SQLite's row id is the _id value for this INTEGER PRIMARY KEY, so it is copied back as
        // the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LoveInfoEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoveInfoEntity entity) {
        // entity must not be null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base DAO refresh entities in place through the three-argument readEntity.
        return true;
    }
}
