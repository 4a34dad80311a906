/*
 * Maps BookShelfInfo objects to rows of BOOK_SHELF_INFO for greenDAO's AbstractDao. bindValues
 * copies the fields into an insert or update statement, readEntity copies a cursor row back, and
 * updateKeyAfterInsert returns the new row id to the entity. The fifteen columns must stay in the
 * same order in Properties, createTable, bindValues and readEntity, since positions, not names,
 * link them. They are _id, thirteen nullable TEXT columns, and IS_RECOMMEND, an INTEGER that is
 * NOT NULL.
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
 * DAO for BookShelfInfo, table "BOOK_SHELF_INFO".
 */
public class BookShelfInfoDao extends AbstractDao<BookShelfInfo, Long> {

    public static final String TABLENAME = "BOOK_SHELF_INFO";

    /**
     * The columns; greenDAO reads them by reflection, in ordinal order.
     */
    public static class Properties {
        /**
         * Ordinal n matches bind index n + 1 and cursor offset + n; Id is the key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Book_id = new Property(1, String.class, "book_id", false, "BOOK_ID");
        public final static Property Book_title = new Property(2, String.class, "book_title", false, "BOOK_TITLE");
        public final static Property Book_author = new Property(3, String.class, "book_author", false, "BOOK_AUTHOR");
        public final static Property Book_img = new Property(4, String.class, "book_img", false, "BOOK_IMG");
        public final static Property Book_type = new Property(5, String.class, "book_type", false, "BOOK_TYPE");
        public final static Property Type_id = new Property(6, String.class, "type_id", false, "TYPE_ID");
        public final static Property New_chapter = new Property(7, String.class, "new_chapter", false, "NEW_CHAPTER");
        public final static Property Update_time = new Property(8, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property Sync_time = new Property(9, String.class, "sync_time", false, "SYNC_TIME");
        public final static Property Chapter_count = new Property(10, String.class, "chapter_count", false, "CHAPTER_COUNT");
        public final static Property Read_in_chapter = new Property(11, String.class, "read_in_chapter", false, "READ_IN_CHAPTER");
        public final static Property Read_in_page = new Property(12, String.class, "read_in_page", false, "READ_IN_PAGE");
        public final static Property IsUpdate = new Property(13, String.class, "isUpdate", false, "IS_UPDATE");
        /**
         * A primitive boolean property, which is why its column is NOT NULL and why bindValues
         * always binds it.
         */
        public final static Property IsRecommend = new Property(14, boolean.class, "isRecommend", false, "IS_RECOMMEND");
    }

    public BookShelfInfoDao(DaoConfig config) {
        super(config);
    }

    public BookShelfInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement is skipped for an existing table; with false it fails if
     * one is there. AUTOINCREMENT makes SQLite hand out ids that are never reused after deletes.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_SHELF_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"BOOK_ID\" TEXT ," +
                "\"BOOK_TITLE\" TEXT ," +
                "\"BOOK_AUTHOR\" TEXT ," +
                "\"BOOK_IMG\" TEXT ," +
                "\"BOOK_TYPE\" TEXT ," +
                "\"TYPE_ID\" TEXT ," +
                "\"NEW_CHAPTER\" TEXT ," +
                "\"UPDATE_TIME\" TEXT ," +
                "\"SYNC_TIME\" TEXT ," +
                "\"CHAPTER_COUNT\" TEXT ," +
                "\"READ_IN_CHAPTER\" TEXT ," +
                "\"READ_IN_PAGE\" TEXT ," +
                "\"IS_UPDATE\" TEXT ," +
                "\"IS_RECOMMEND\" INTEGER NOT NULL);");
    }

    /**
     * Drops the table along with every shelf row; ifExists avoids an error when the table is
     * missing.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_SHELF_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookShelfInfo entity) {
        // Removes values left by the previous entity on this statement, so each null field below
        // is written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Parameter 1 stays NULL for a new entity, letting SQLite assign the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindString(2, book_id);
        }
        String book_title = entity.getBook_title();
        if (book_title != null) {
            stmt.bindString(3, book_title);
        }
        String book_author = entity.getBook_author();
        if (book_author != null) {
            stmt.bindString(4, book_author);
        }
        String book_img = entity.getBook_img();
        if (book_img != null) {
            stmt.bindString(5, book_img);
        }
        String book_type = entity.getBook_type();
        if (book_type != null) {
            stmt.bindString(6, book_type);
        }
        String type_id = entity.getType_id();
        if (type_id != null) {
            stmt.bindString(7, type_id);
        }
        String new_chapter = entity.getNew_chapter();
        if (new_chapter != null) {
            stmt.bindString(8, new_chapter);
        }
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(9, update_time);
        }
        String sync_time = entity.getSync_time();
        if (sync_time != null) {
            stmt.bindString(10, sync_time);
        }
        String chapter_count = entity.getChapter_count();
        if (chapter_count != null) {
            stmt.bindString(11, chapter_count);
        }
        String read_in_chapter = entity.getRead_in_chapter();
        if (read_in_chapter != null) {
            stmt.bindString(12, read_in_chapter);
        }
        String read_in_page = entity.getRead_in_page();
        if (read_in_page != null) {
            stmt.bindString(13, read_in_page);
        }
        // A null isUpdate is left unbound and so goes in as NULL, like the other text fields,
        // instead of "0".
        String isUpdate = entity.getIsUpdate();
        if (isUpdate != null) {
            stmt.bindString(14, isUpdate);
        }
        // Always bound, as 1 or 0, since the column rejects NULL; for example, a recommended entry
        // writes 1.
        stmt.bindLong(15, entity.isRecommend() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookShelfInfo entity) {
        // Wraps the Android statement so both overloads share the binding above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id at offset, giving null when the row has none.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public BookShelfInfo readEntity(Cursor cursor, int offset) {
        BookShelfInfo entity = new BookShelfInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookShelfInfo entity, int offset) {
        // Each field is read at offset plus its ordinal, and NULL text columns set the field to
        // null, which overrides defaults such as isUpdate "0".
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setBook_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBook_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBook_author(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBook_img(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBook_type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNew_chapter(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdate_time(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSync_time(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChapter_count(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRead_in_chapter(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRead_in_page(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsUpdate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Read without a NULL check, which relies on the NOT NULL column; any non-zero value means
        // recommended, so 1 gives true and 0 gives false.
        entity.setIsRecommend(cursor.getShort(offset + 14) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(BookShelfInfo entity, long rowId) {
        // Stores the id SQLite assigned, so the same object can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookShelfInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BookShelfInfo entity) {
        // Expects a non-null entity; true once it has an id from a load or an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
