/*
 * Maps NetResponseData objects, each a url with its stored response text, to the NET_RESPONSE_DATA
 * table for greenDAO. createTable builds the three columns, bindValues writes an entity's id, url
 * and data into a statement, and readEntity reads them back from a cursor starting at a given
 * offset. The Properties ordinals, the column order, the bind indexes (ordinal plus one) and the
 * cursor columns (offset plus ordinal) must stay aligned. updateKeyAfterInsert copies the new row
 * id into the entity, which hasKey then reports.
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
 * DAO for NetResponseData, table "NET_RESPONSE_DATA".
 */
public class NetResponseDataDao extends AbstractDao<NetResponseData, Long> {

    public static final String TABLENAME = "NET_RESPONSE_DATA";

    /**
     * The columns; greenDAO reads them by reflection, in ordinal order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
    }

    public NetResponseDataDao(DaoConfig config) {
        super(config);
    }

    public NetResponseDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NET_RESPONSE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"URL\" TEXT ," +
                "\"DATA\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NET_RESPONSE_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetResponseData entity) {
        // A null url or data becomes NULL only because the bindings are cleared first; otherwise
        // it would keep the value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NetResponseData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public NetResponseData readEntity(Cursor cursor, int offset) {
        NetResponseData entity = new NetResponseData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NetResponseData entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // With offset 0, data comes from column 2; NULL columns become null fields.
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(NetResponseData entity, long rowId) {
        // Stores SQLite's new row id so that later updates of this object reach the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NetResponseData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(NetResponseData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
