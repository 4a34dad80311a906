/*
 * Maps BookContentStateData to a four-column SQLite table and stores both maps as JSON text
 * through one shared Gson. bindValues binds id and book id only when they are non-null but binds
 * the two maps every time, and readEntity parses them back with a Map<String, String> type. After
 * an insert, updateKeyAfterInsert writes the row id into the entity, and later updates use that
 * key.
 */
package com.zalratec.book.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * DAO for BookContentStateData, table "BOOK_CONTENT_STATE_DATA".
 */
public class BookContentStateDataDao extends AbstractDao<BookContentStateData, Long> {

    public static final String TABLENAME = "BOOK_CONTENT_STATE_DATA";

    /**
     * A single instance is shared by every DAO of this type; Gson instances are thread-safe, so
     * concurrent binds and reads can use it.
     */
    private static final Gson GSON = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic arguments that erasure would drop, so
     * fromJson yields a Map<String, String>.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {
    }.getType();

    /**
     * The columns; greenDAO reads them by reflection, in ordinal order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Book_id = new Property(1, String.class, "book_id", false, "BOOK_ID");
        /**
         * This is typed as String because the column holds JSON text, not the map that the entity
         * field holds.
         */
        public final static Property ChapterIds = new Property(2, String.class, "chapterIds", false, "CHAPTER_IDS");
        public final static Property ChapterTitles = new Property(3, String.class, "chapterTitles", false, "CHAPTER_TITLES");
    }

    public BookContentStateDataDao(DaoConfig config) {
        super(config);
    }

    public BookContentStateDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_CONTENT_STATE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"BOOK_ID\" TEXT ," +
                "\"CHAPTER_IDS\" TEXT ," +
                "\"CHAPTER_TITLES\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CONTENT_STATE_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookContentStateData entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindString(2, book_id);
        }
        // These two are bound even when empty, because the getters never return null; an empty map
        // is written as {}.
        stmt.bindString(3, GSON.toJson(entity.getChapterIds()));
        stmt.bindString(4, GSON.toJson(entity.getChapterTitles()));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookContentStateData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public BookContentStateData readEntity(Cursor cursor, int offset) {
        BookContentStateData entity = new BookContentStateData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookContentStateData entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setBook_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL column sets the field to null, and the entity's getter later turns that into an
        // empty map; text such as {"12":"a"} comes back as a map from "12" to "a".
        entity.setChapterIds(cursor.isNull(offset + 2) ? null : GSON.<Map<String, String>>fromJson(cursor.getString(offset + 2), MAP_TYPE));
        entity.setChapterTitles(cursor.isNull(offset + 3) ? null : GSON.<Map<String, String>>fromJson(cursor.getString(offset + 3), MAP_TYPE));
    }

    @Override
    protected final Long updateKeyAfterInsert(BookContentStateData entity, long rowId) {
        // Writing the row id back means a later update of the same object targets this row instead
        // of adding another.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookContentStateData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BookContentStateData entity) {
        // This throws NullPointerException on a null entity, whereas getKey returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
