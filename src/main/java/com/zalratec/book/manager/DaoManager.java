package com.zalratec.book.manager;

import android.content.Context;

import com.zalratec.book.ReaderApplication;
import com.zalratec.book.db.DaoMaster;
import com.zalratec.book.db.DaoSession;

/**
 * Opens the app's database on first use and hands out its single DaoSession. The session belongs
 * to the running application; a new application instance (as each test under Robolectric gets)
 * opens its own.
 */
public class DaoManager {

    private static final String DB_NAME = "book_reader.db";

    private static DaoManager manager;
    private static DaoSession daoSession;
    private static Context sessionContext;

    public static synchronized DaoManager getInstance() {
        if (manager == null) {
            manager = new DaoManager();
        }
        return manager;
    }

    public static synchronized DaoSession getDaoSession() {
        Context context = ReaderApplication.getsInstance();
        if (daoSession == null || sessionContext != context) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
            sessionContext = context;
        }
        return daoSession;
    }
}
