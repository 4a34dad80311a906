/*
 * Builds the app's greenDAO setup over one database. createAllTables and dropAllTables run each
 * table's DDL, and the constructor registers all eight DAO classes. newSession turns those
 * registrations into a DaoSession. OpenHelper creates the tables on first open, and DevOpenHelper
 * rebuilds them on a version change.
 */
package com.zalratec.book.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point of the app's database: creates the tables and opens DaoSessions.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to the open helper; raising it triggers onUpgrade, which in DevOpenHelper wipes all
     * data.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates each table in turn; with ifNotExists false, an existing table makes the call fail.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ADTokenDataDao.createTable(db, ifNotExists);
        BookContentStateDataDao.createTable(db, ifNotExists);
        BookDownLoadInfoDao.createTable(db, ifNotExists);
        BookShelfInfoDao.createTable(db, ifNotExists);
        BookShelfStyleDataDao.createTable(db, ifNotExists);
        FootPrintBeanDao.createTable(db, ifNotExists);
        NetResponseDataDao.createTable(db, ifNotExists);
        UpgradeCompatDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ADTokenDataDao.dropTable(db, ifExists);
        BookContentStateDataDao.dropTable(db, ifExists);
        BookDownLoadInfoDao.dropTable(db, ifExists);
        BookShelfInfoDao.dropTable(db, ifExists);
        BookShelfStyleDataDao.dropTable(db, ifExists);
        FootPrintBeanDao.dropTable(db, ifExists);
        NetResponseDataDao.dropTable(db, ifExists);
        UpgradeCompatDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface and hands off to the
        // constructor below.
        this(new StandardDatabase(db));
    }

    /**
     * Each registered DAO class gets a config in daoConfigMap; a DAO left out here makes
     * DaoSession's lookup for it return null.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ADTokenDataDao.class);
        registerDaoClass(BookContentStateDataDao.class);
        registerDaoClass(BookDownLoadInfoDao.class);
        registerDaoClass(BookShelfInfoDao.class);
        registerDaoClass(BookShelfStyleDataDao.class);
        registerDaoClass(FootPrintBeanDao.class);
        registerDaoClass(NetResponseDataDao.class);
        registerDaoClass(UpgradeCompatDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope: within one session, loading the same key yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the database is first created.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is passed because onCreate runs on a database that has no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * On a schema change all tables are dropped and made again, so their rows are lost.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops with ifExists true so a missing table is skipped, then recreates every table
            // empty, so rows saved under the old version are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
