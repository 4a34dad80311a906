/*
 * Maps BookDownLoadInfo objects to rows of BOOK_DOWN_LOAD_INFO for greenDAO's AbstractDao, which
 * drives the calls. bindValues fills an insert or update statement from the entity, readEntity
 * fills an entity from a cursor row, and updateKeyAfterInsert writes the new row id back.
 * Properties, createTable, bindValues (1-based indexes) and readEntity (offsets) are tied only by
 * column order. A column added or moved must change all four together. Every column but _id is
 * nullable TEXT.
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
 * DAO for BookDownLoadInfo, table "BOOK_DOWN_LOAD_INFO".
 */
public class BookDownLoadInfoDao extends AbstractDao<BookDownLoadInfo, Long> {

    public static final String TABLENAME = "BOOK_DOWN_LOAD_INFO";

    /**
     * The columns; greenDAO reads them by reflection, in ordinal order.
     */
    public static class Properties {
        /**
         * Ordinal n is bind index n + 1 and cursor offset + n; Id is the key property used to load
         * or update by key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Book_id = new Property(1, String.class, "book_id", false, "BOOK_ID");
        public final static Property Book_title = new Property(2, String.class, "book_title", false, "BOOK_TITLE");
        public final static Property Img = new Property(3, String.class, "img", false, "IMG");
        public final static Property Chapter_count = new Property(4, String.class, "chapter_count", false, "CHAPTER_COUNT");
        public final static Property Downloaded_count = new Property(5, String.class, "downloaded_count", false, "DOWNLOADED_COUNT");
        public final static Property Download_state = new Property(6, String.class, "download_state", false, "DOWNLOAD_STATE");
    }

    public BookDownLoadInfoDao(DaoConfig config) {
        super(config);
    }

    public BookDownLoadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the call does nothing when the table already exists; with false it
     * fails on an existing table. AUTOINCREMENT makes SQLite assign the _id values and never reuse
     * those of deleted rows.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_DOWN_LOAD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"BOOK_ID\" TEXT ," +
                "\"BOOK_TITLE\" TEXT ," +
                "\"IMG\" TEXT ," +
                "\"CHAPTER_COUNT\" TEXT ," +
                "\"DOWNLOADED_COUNT\" TEXT ," +
                "\"DOWNLOAD_STATE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_DOWN_LOAD_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookDownLoadInfo entity) {
        // Removes values left by the previous entity bound to this statement, so a field that is
        // null now goes in as NULL and not as an old value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which on insert lets SQLite pick the row id; that id
        // then comes back through updateKeyAfterInsert.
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
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }
        String chapter_count = entity.getChapter_count();
        if (chapter_count != null) {
            stmt.bindString(5, chapter_count);
        }
        String downloaded_count = entity.getDownloaded_count();
        if (downloaded_count != null) {
            stmt.bindString(6, downloaded_count);
        }
        String download_state = entity.getDownload_state();
        if (download_state != null) {
            stmt.bindString(7, download_state);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookDownLoadInfo entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public BookDownLoadInfo readEntity(Cursor cursor, int offset) {
        BookDownLoadInfo entity = new BookDownLoadInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookDownLoadInfo entity, int offset) {
        // offset is where this entity's columns start in the cursor row; the n-th property is read
        // at offset + n, and NULL columns become null fields.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setBook_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBook_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapter_count(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDownloaded_count(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownload_state(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(BookDownLoadInfo entity, long rowId) {
        // After an insert the entity receives its new row id, so hasKey turns true and later
        // updates or deletes reach the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookDownLoadInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BookDownLoadInfo entity) {
        // Expects a non-null entity; an entity counts as stored only once it has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
