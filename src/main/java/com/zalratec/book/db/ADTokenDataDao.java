/*
 * Maps ADTokenData to a two-column SQLite table for greenDAO. createTable and dropTable manage the
 * schema, bindValues writes an entity into statement positions 1 and 2, and readEntity reads the
 * same columns back from a cursor offset. After an insert, updateKeyAfterInsert writes the new row
 * id into the entity so that later updates find the row.
 */
package com.zalratec.book.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for ADTokenData, table "ADTOKEN_DATA".
 */
public class ADTokenDataDao extends AbstractDao<ADTokenData, Long> {

    public static final String TABLENAME = "ADTOKEN_DATA";

    /**
     * The columns; greenDAO reads them by reflection, in ordinal order.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes _id the key that readKey, getKey and
         * hasKey work with.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
    }

    public ADTokenDataDao(DaoConfig config) {
        super(config);
    }

    public ADTokenDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADTOKEN_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TOKEN\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADTOKEN_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ADTokenData entity) {
        // A null id or token is skipped rather than bound, so the clear is what stops a reused
        // statement from keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, so AUTOINCREMENT assigns it on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ADTokenData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ADTokenData readEntity(Cursor cursor, int offset) {
        ADTokenData entity = new ADTokenData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ADTokenData entity, int offset) {
        // Columns are read relative to offset, which lets the caller start these columns anywhere
        // in the row.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(ADTokenData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ADTokenData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ADTokenData entity) {
        // Unlike getKey, this method does not accept a null entity and throws NullPointerException
        // on one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
