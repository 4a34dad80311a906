/*
 * Maps FootPrintBean objects to rows of the FOOT_PRINT_BEAN table for greenDAO. createTable and
 * dropTable manage the schema, bindValues copies an entity's twelve fields into an insert or
 * update statement, and readEntity copies a cursor row back into a bean. These parts are tied
 * together by column position: the Properties ordinals, the column order in createTable, the bind
 * indexes (ordinal plus one) and the cursor columns (offset plus ordinal) must all stay in the
 * same order. After an insert, updateKeyAfterInsert writes the new row id into the entity, and
 * hasKey then reports that the entity has a row.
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
 * DAO for FootPrintBean, table "FOOT_PRINT_BEAN".
 */
public class FootPrintBeanDao extends AbstractDao<FootPrintBean, Long> {

    public static final String TABLENAME = "FOOT_PRINT_BEAN";

    /**
     * The columns; greenDAO reads them by reflection, in ordinal order.
     */
    public static class Properties {
        /**
         * Only Id passes true as the primary-key flag, and it maps to the "_id" column; every
         * other property is a nullable TEXT column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Book_id = new Property(1, String.class, "book_id", false, "BOOK_ID");
        public final static Property Book_title = new Property(2, String.class, "book_title", false, "BOOK_TITLE");
        public final static Property Book_img = new Property(3, String.class, "book_img", false, "BOOK_IMG");
        public final static Property Type_id = new Property(4, String.class, "type_id", false, "TYPE_ID");
        public final static Property Book_author = new Property(5, String.class, "book_author", false, "BOOK_AUTHOR");
        public final static Property Book_desc = new Property(6, String.class, "book_desc", false, "BOOK_DESC");
        public final static Property Book_status = new Property(7, String.class, "book_status", false, "BOOK_STATUS");
        public final static Property Book_type = new Property(8, String.class, "book_type", false, "BOOK_TYPE");
        public final static Property Update_time = new Property(9, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property Book_score = new Property(10, String.class, "book_score", false, "BOOK_SCORE");
        public final static Property Book_retained = new Property(11, String.class, "book_retained", false, "BOOK_RETAINED");
    }

    public FootPrintBeanDao(DaoConfig config) {
        super(config);
    }

    public FootPrintBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, SQLite skips the statement when the table already exists, so it
        // can run on every open; with false, creating an existing table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite picks the id when none is
        // bound and never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"FOOT_PRINT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"BOOK_ID\" TEXT ," +
                "\"BOOK_TITLE\" TEXT ," +
                "\"BOOK_IMG\" TEXT ," +
                "\"TYPE_ID\" TEXT ," +
                "\"BOOK_AUTHOR\" TEXT ," +
                "\"BOOK_DESC\" TEXT ," +
                "\"BOOK_STATUS\" TEXT ," +
                "\"BOOK_TYPE\" TEXT ," +
                "\"UPDATE_TIME\" TEXT ," +
                "\"BOOK_SCORE\" TEXT ," +
                "\"BOOK_RETAINED\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOOT_PRINT_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FootPrintBean entity) {
        // The statement may be reused for several entities, and null fields are simply not bound
        // below, so without this clear a null field would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindString(2, book_id);
        }
        String book_title = entity.getBook_title();
        if (book_title != null) {
            // Bind indexes are 1-based and one above the property ordinal: book_title has ordinal
            // 2 and binds to parameter 3.
            stmt.bindString(3, book_title);
        }
        String book_img = entity.getBook_img();
        if (book_img != null) {
            stmt.bindString(4, book_img);
        }
        String type_id = entity.getType_id();
        if (type_id != null) {
            stmt.bindString(5, type_id);
        }
        String book_author = entity.getBook_author();
        if (book_author != null) {
            stmt.bindString(6, book_author);
        }
        String book_desc = entity.getBook_desc();
        if (book_desc != null) {
            stmt.bindString(7, book_desc);
        }
        String book_status = entity.getBook_status();
        if (book_status != null) {
            stmt.bindString(8, book_status);
        }
        String book_type = entity.getBook_type();
        if (book_type != null) {
            stmt.bindString(9, book_type);
        }
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(10, update_time);
        }
        String book_score = entity.getBook_score();
        if (book_score != null) {
            stmt.bindString(11, book_score);
        }
        String book_retained = entity.getBook_retained();
        if (book_retained != null) {
            stmt.bindString(12, book_retained);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FootPrintBean entity) {
        // Wraps the platform statement so that both statement types go through the one binding
        // routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset itself; a NULL there
        // yields null, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public FootPrintBean readEntity(Cursor cursor, int offset) {
        FootPrintBean entity = new FootPrintBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FootPrintBean entity, int offset) {
        // offset is where this entity's columns begin in the row, which need not be 0 when other
        // columns come first; with offset 5, _id is read from column 5 and BOOK_RETAINED from
        // column 16. Each NULL column becomes a null field.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setBook_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBook_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBook_img(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBook_author(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBook_desc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBook_status(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBook_type(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdate_time(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBook_score(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBook_retained(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(FootPrintBean entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it lets a later update or delete of the
        // same object find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FootPrintBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FootPrintBean entity) {
        // A non-null id is taken to mean the row already exists; the entity must not be null here,
        // unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
