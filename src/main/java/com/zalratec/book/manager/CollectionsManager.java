package com.zalratec.book.manager;

import com.zalratec.book.db.BookShelfInfo;

/**
 * The books the user collected, which are the books on the shelf.
 */
public class CollectionsManager {

    private static CollectionsManager manager;

    public static synchronized CollectionsManager getInstance() {
        if (manager == null) {
            manager = new CollectionsManager();
        }
        return manager;
    }

    /**
     * Removes every book from the shelf together with its cached chapters and stored data.
     */
    public void clear() {
        for (BookShelfInfo info : CacheManager.getInstance().getBookShelfInfos()) {
            CacheManager.getInstance().deleteBookAndBookInfo(info.getBook_id());
        }
        DaoManager.getDaoSession().getBookShelfInfoDao().deleteAll();
    }
}
