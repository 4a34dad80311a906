/*
 * Maps UpgradeCompat objects, an id and a chapterList string, to the UPGRADE_COMPAT table for
 * greenDAO. createTable and dropTable manage the table, bindValues writes an entity into a
 * statement, and readEntity fills one from a cursor, using bind index = ordinal + 1 and cursor
 * column = offset + ordinal. After an insert, updateKeyAfterInsert puts the row id into the
 * entity.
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
 * DAO for UpgradeCompat, table "UPGRADE_COMPAT".
 */
public class UpgradeCompatDao extends AbstractDao<UpgradeCompat, Long> {

    public static final String TABLENAME = "UPGRADE_COMPAT";

    /**
     * The columns; greenDAO reads them by reflection, in ordinal order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Java field chapterList is stored in the column CHAPTER_LIST, and greenDAO uses the
         * column name when it builds SQL for this property.
         */
        public final static Property ChapterList = new Property(1, String.class, "chapterList", false, "CHAPTER_LIST");
    }

    public UpgradeCompatDao(DaoConfig config) {
        super(config);
    }

    public UpgradeCompatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPGRADE_COMPAT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CHAPTER_LIST\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPGRADE_COMPAT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpgradeCompat entity) {
        // Clearing first makes a null chapterList bind as NULL rather than as a value left from an
        // earlier use of the statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // When no id is bound, the AUTOINCREMENT key lets SQLite choose one on insert.
            stmt.bindLong(1, id);
        }
        String chapterList = entity.getChapterList();
        if (chapterList != null) {
            stmt.bindString(2, chapterList);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UpgradeCompat entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UpgradeCompat readEntity(Cursor cursor, int offset) {
        UpgradeCompat entity = new UpgradeCompat();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UpgradeCompat entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // chapterList sits one column after the key, so with offset 0 it is read from column 1.
        entity.setChapterList(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(UpgradeCompat entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UpgradeCompat entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UpgradeCompat entity) {
        // True once the entity has been inserted or read from a row, because both of those paths
        // set the id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
