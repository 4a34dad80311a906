/*
 * Maps BookShelfStyleData to BOOK_SHELF_STYLE_DATA, a table with an _id key and one nullable TEXT
 * STYLE column, for greenDAO's AbstractDao. bindValues writes an entity into a statement,
 * readEntity rebuilds one from a cursor row, and updateKeyAfterInsert returns the assigned id. The
 * two columns keep the same order across all of them.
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
 * DAO for BookShelfStyleData, table "BOOK_SHELF_STYLE_DATA".
 */
public class BookShelfStyleDataDao extends AbstractDao<BookShelfStyleData, Long> {

    public static final String TABLENAME = "BOOK_SHELF_STYLE_DATA";

    /**
     * The columns; greenDAO reads them by reflection, in ordinal order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Style = new Property(1, String.class, "style", false, "STYLE");
    }

    public BookShelfStyleDataDao(DaoConfig config) {
        super(config);
    }

    public BookShelfStyleDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * IF NOT EXISTS makes repeated creation do nothing; without it the call fails on an existing
     * table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_SHELF_STYLE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"STYLE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_SHELF_STYLE_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookShelfStyleData entity) {
        // Clears the previous entity's values so a null id or style is written as NULL; a null id
        // lets SQLite choose the row id on insert.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(2, style);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookShelfStyleData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public BookShelfStyleData readEntity(Cursor cursor, int offset) {
        BookShelfStyleData entity = new BookShelfStyleData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookShelfStyleData entity, int offset) {
        // Fields are read at offset and offset + 1, with NULL columns giving null, so a row
        // without a style reads back with style null.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setStyle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(BookShelfStyleData entity, long rowId) {
        // Gives the entity its new id so later saves update the same row instead of adding
        // another.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookShelfStyleData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BookShelfStyleData entity) {
        // Expects a non-null entity; false until an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
