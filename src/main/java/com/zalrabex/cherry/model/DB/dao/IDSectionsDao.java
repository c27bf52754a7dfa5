/*
 * Maps IDSectionsEntity objects to and from rows of one SQLite table for greenDAO. Properties,
 * createTable, bindValues and readEntity all use the same column order (id, type, sections), so a
 * column that is added or moved has to change in all of them together. Writes go through
 * bindValues, reads come back through readKey and readEntity, and after an insert
 * updateKeyAfterInsert copies the new row id into the entity.
 */
package com.zalrabex.cherry.model.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalrabex.cherry.model.DB.entity.IDSectionsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IDSECTIONS": synced id ranges; TYPE is unique, so there is one row per message
 * type and insertOrReplace overwrites it.
 */
public class IDSectionsDao extends AbstractDao<IDSectionsEntity, Long> {

    public static final String TABLENAME = "IDSECTIONS";

    /**
     * Properties of entity IDSectionsEntity, for QueryBuilder conditions and ordering.
     */
    public static class Properties {
        /**
         * The first argument is the column position, used as the cursor offset and, plus one, as
         * the bind index; true marks the primary key mapped to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * type is a primitive int, so it is always bound and never stored as NULL.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Sections = new Property(2, String.class, "sections", false, "SECTIONS");
    }

    public IDSectionsDao(DaoConfig config) {
        super(config);
    }

    public IDSectionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "IDSECTIONS"
        // (...), so running it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IDSECTIONS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL UNIQUE ," + // 1: type
                "\"SECTIONS\" TEXT );"); // 2: sections
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IDSECTIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IDSectionsEntity entity) {
        // The statement may be reused between entities, so clearing first stops a null id or
        // sections from keeping the previous entity's value; those slots stay NULL instead.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, and SQLite then picks the next row id for the INTEGER PRIMARY
        // KEY AUTOINCREMENT column.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getType());

        String sections = entity.getSections();
        if (sections != null) {
            stmt.bindString(3, sections);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IDSectionsEntity entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; the
        // two must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getType());

        String sections = entity.getSections();
        if (sections != null) {
            stmt.bindString(3, sections);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so _id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IDSectionsEntity readEntity(Cursor cursor, int offset) {
        IDSectionsEntity entity = new IDSectionsEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // sections
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IDSectionsEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row, so an instance can be
        // refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setSections(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(IDSectionsEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY the SQLite row id is the _id value, so the entity now carries
        // its key; for example, row id 12 sets id 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IDSectionsEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IDSectionsEntity entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
