/*
 * Persists the reader's cached data, sending each kind to one of several stores: ACache objects
 * for the collection list and tables of contents, plain files from FileUtils for chapter text and
 * JSON blobs, SharedPreferences for search history, feedback and per-book keys, and greenDAO
 * tables for network responses, footprints, shelf, downloads, chapter states and single-row
 * settings. Callers reach every method through the lazily created singleton. Keys and file names
 * are built by adding a fixed prefix or suffix to a book id or caller-given name, so a save and
 * its matching read must be passed the same argument. deleteBookAndBookInfo and clearCache each
 * clear several of these stores in turn.
 */
package com.zalratec.book.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.Constant;
import com.zalratec.book.bean.BookLists;
import com.zalratec.book.bean.BookMixAToc;
import com.zalratec.book.bean.ChapterRead;
import com.zalratec.book.db.ADTokenData;
import com.zalratec.book.db.ADTokenDataDao;
import com.zalratec.book.db.BookContentStateData;
import com.zalratec.book.db.BookContentStateDataDao;
import com.zalratec.book.db.BookDownLoadInfo;
import com.zalratec.book.db.BookDownLoadInfoDao;
import com.zalratec.book.db.BookShelfInfo;
import com.zalratec.book.db.BookShelfInfoDao;
import com.zalratec.book.db.BookShelfStyleData;
import com.zalratec.book.db.BookShelfStyleDataDao;
import com.zalratec.book.db.DaoSession;
import com.zalratec.book.db.FootPrintBean;
import com.zalratec.book.db.FootPrintBeanDao;
import com.zalratec.book.db.NetResponseData;
import com.zalratec.book.db.NetResponseDataDao;
import com.zalratec.book.db.UpgradeCompat;
import com.zalratec.book.db.UpgradeCompatDao;
import com.zalratec.book.utils.ACache;
import com.zalratec.book.utils.AppUtils;
import com.zalratec.book.utils.FileUtils;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.SharedPreferencesUtil2;
import com.zalratec.book.utils.StringUtils;
import com.zalratec.book.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;

/**
 * Instances hold no data of their own; every method goes straight to an external store, so state
 * lives only in those stores and in the static singleton reference.
 */
public class CacheManager {

    /**
     * Stays null until the first getInstance call fills it.
     */
    private static CacheManager manager;

    public static CacheManager getInstance() {
        // The first call creates the instance and later calls return that same object.
        if (manager == null) {
            manager = new CacheManager();
        }
        return manager;
    }

    /**
     * One fixed ACache key holds the whole collection list as a single serialized object, shared
     * by getCollectionList, addCollection and removeCollection.
     */
    private String getCollectionKey() {
        return "my_book_lists";
    }

    /**
     * Preference key shared by getSearchHistory and saveSearchHistory.
     */
    private String getSearchHistoryKey() {
        return "searchHistory";
    }

    /**
     * 获取搜索历史
     */
    public List<String> getSearchHistory() {
        // Asks for a raw List, so element types are not checked here and the result becomes
        // List<String> only through an unchecked conversion.
        return SharedPreferencesUtil.getInstance().getObject(getSearchHistoryKey(), List.class);
    }

    /**
     * Takes any object so the history list can be passed straight in; getSearchHistory expects it
     * to read back as a List.
     */
    public void saveSearchHistory(Object o) {
        SharedPreferencesUtil.getInstance().putObject(getSearchHistoryKey(), o);
    }

    /**
     * 获取收藏列表
     */
    public List<BookLists.BookListsBean> getCollectionList() {
        // The cached value is cast directly to ArrayList, so it must have been written by
        // addCollection or removeCollection; with no entry the result is null, not an empty list.
        ArrayList<BookLists.BookListsBean> object = (ArrayList<BookLists.BookListsBean>) ACache.get(ReaderApplication.getsInstance()).getAsObject(getCollectionKey());
        return object == null ? null : (List<BookLists.BookListsBean>) object;
    }

    /**
     * 移除收藏
     */
    public void removeCollection(String id) {
        List<BookLists.BookListsBean> lists = getCollectionList();
        // With nothing cached there is nothing to remove, and the cache is left as it is.
        if (lists == null) {
            return;
        }
        //删除对应的收藏
        for (BookLists.BookListsBean bean : lists) {
            // Null entries are skipped, and TextUtils.equals counts two null ids as equal.
            if (bean != null && TextUtils.equals(bean._id, id)) {
                lists.remove(bean);
                // The whole list is written again under the same key, because ACache stores it as
                // one object rather than item by item.
                ACache.get(ReaderApplication.getsInstance()).put(getCollectionKey(), (Serializable) lists);
                // Breaking right after remove keeps the for-each iterator from stepping over a
                // changed list, which would throw ConcurrentModificationException; it also means
                // only the first matching id is removed.
                break;

            }
        }
    }

    /**
     * 添加收藏
     *
     * @param bean
     */
    public void addCollection(BookLists.BookListsBean bean) {
        //收藏书籍，并将bean 存入文件做缓存
        List<BookLists.BookListsBean> lists = getCollectionList();
        // A first collection starts from a fresh list, so the write below always gets a non-null
        // ArrayList.
        if (lists == null) {
            lists = new ArrayList<>();
        }
        //检查书籍是否已经收藏
        for (BookLists.BookListsBean bookBean : lists) {
            // Duplicates are found by _id: a match shows a toast and returns before anything is
            // written, so an id added only through here appears once.
            if (bookBean != null && TextUtils.equals(bookBean._id, bean._id)) {
                ToastUtils.showToast("已经收藏过啦");
                return;
            }
        }
        lists.add(bean);
        // The Serializable cast holds because lists is an ArrayList, either read from the cache or
        // created above.
        ACache.get(ReaderApplication.getsInstance()).put(getCollectionKey(), (Serializable) lists);
        ToastUtils.showToast("收藏成功");
    }


    public List<BookMixAToc.mixToc.Chapters> getTocList(Context context, String bookId) {
        // The table of contents is cached as a whole BookMixAToc under a key built from the book
        // id; for example, book "abc" is stored under "abc-bookToc".
        Object object = ACache.get(context).getAsObject(getTocListKey(bookId));
        if (object != null) {
            // A cached value that is not a BookMixAToc, or whose mixToc is null, throws here, and
            // the catch deletes that entry so the next call does not read it again.
            try {
                BookMixAToc bean = (BookMixAToc) object;
                List<BookMixAToc.mixToc.Chapters> lists = bean.mixToc.chapters;
                // An empty chapter list counts as a miss and returns null, the same result as
                // having no entry at all.
                if (lists != null && !lists.isEmpty()) {
                    return bean.mixToc.chapters;
                }
            } catch (Exception e) {
                ACache.get(context).remove(getTocListKey(bookId));
            }
        }
        return null;

    }

    public void saveTocList(Context context, String bookId, BookMixAToc bean) {
        // Stores the entire BookMixAToc, which getTocList later unwraps to its chapter list.
        ACache.get(context).put(getTocListKey(bookId), bean);
    }


    public void removeTocList(Context context, String bookId) {
        ACache.get(context).remove(getTocListKey(bookId));
    }


    /**
     * Save, get and remove all build the key from this one suffix form, so they address the same
     * entry.
     */
    private String getTocListKey(String bookId) {
        return bookId + "-bookToc";
    }


    /**
     * Returns the chapter file only when it holds more than 9 bytes; shorter content is treated as
     * not cached and gives null.
     */
    public File getChapterFile(String bookId, int chapter) {

        File file = null;
        if ((file = FileUtils.getChapterFile(bookId, chapter)) != null) {
            // A file that does not exist reports length 0, so it also falls through to null.
            if (file.length() > 9)
                return file;
        }
        return null;
    }

    public void saveChapterFile(String bookId, int chapter, ChapterRead.Chapter bean) {

        // Turns literal backslash-n sequences into real newlines before formatting; this changes
        // the body of the bean that was passed in.
        bean.body = bean.body.replace("\\n", "\n");
        String appPath = FileUtils.getChapterFile(bookId, chapter).getAbsolutePath();
        // Passes false where saveChapterFileAppend passes true, so this write replaces the file
        // instead of adding to it.
        FileUtils.writeFile(appPath, StringUtils.formatContent(bean.body), false);
    }

    /**
     * Unlike saveChapterFile, the body is not unescaped here, so backslash-n sequences reach
     * formatContent as they are.
     */
    public void saveChapterFileAppend(String bookId, int chapter, ChapterRead.Chapter bean) {

        String appPath = FileUtils.getChapterFile(bookId, chapter).getAbsolutePath();
        FileUtils.writeFile(appPath, StringUtils.formatContent(bean.body), true);
    }

    /**
     * Writes the raw bytes to FileUtils' typeface path for that name, replacing any earlier file.
     */
    public void saveTypeFaceFile(String fileName, byte[] data) {

        String appPath = FileUtils.getTypeFaceFile(fileName).getAbsolutePath();
        FileUtils.writeFile(appPath, data, false);
    }

    public void deleteChapterFile(String bookId, int chapter) {
        // Deletion errors are logged and swallowed, so no exception reaches the caller.
        try {
            FileUtils.deleteFileOrDirectory(FileUtils.getChapterFile(bookId, chapter));
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * Deletes the book directory from FileUtils.getBookDir as a whole instead of chapter by
     * chapter.
     */
    public void deleteAllChapterFile(String bookId) {
        try {
            FileUtils.deleteFileOrDirectory(FileUtils.getBookDir(bookId));
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * The fixed file name is shared with getOpenAppFile, and each save overwrites the previous
     * one.
     */
    public void saveOpenAppFile(String json) {
        FileUtils.writeFile(FileUtils.getOpenAppFile("open_app_new").getAbsolutePath(), json, false);
    }

    public String getOpenAppFile() {
        File file = FileUtils.getOpenAppFile("open_app_new");
        // Bytes are decoded with the platform default charset; there is no try here, so an
        // exception from reading reaches the caller.
        byte[] data = FileUtils.getBytesFromFile(file);
        String str = new String(data);
        return str;
    }

    /**
     * Same save and read pattern as the open-app file, but under its own fixed name so the two do
     * not overwrite each other.
     */
    public void saveTxtUrlFile(String json) {
        FileUtils.writeFile(FileUtils.getOpenAppFile("txt_url").getAbsolutePath(), json, false);
    }

    public String getTxtUrlFile() {
        File file = FileUtils.getOpenAppFile("txt_url");
        byte[] data = FileUtils.getBytesFromFile(file);
        String str = new String(data);
        return str;
    }

    public void saveSpareApiFile(String json) {
        FileUtils.writeFile(FileUtils.getOpenAppFile("Spare_Api").getAbsolutePath(), json, false);
    }

    public String getSpareApiFile() {
        File file = FileUtils.getOpenAppFile("Spare_Api");
        byte[] data = FileUtils.getBytesFromFile(file);
        String str = new String(data);
        return str;
    }

    public void saveAdConfigure(String json, String result) {
        // The result argument chooses among several stored configurations; for example, result "x"
        // is kept in the user-info file "Ad_Configure_x".
        FileUtils.writeFile(FileUtils.getUserInfoFile("Ad_Configure_" + result).getAbsolutePath(), json, false);
    }

    public String getAdConfigure(String result) {
        // Any failure while finding or reading the file is logged and turned into an empty string,
        // so "" is what callers see when nothing is cached.
        try {
            File file = FileUtils.getUserInfoFile("Ad_Configure_" + result);
            byte[] data = FileUtils.getBytesFromFile(file);
            String str = new String(data);
            return str;
        } catch (Exception e) {
            LogUtils.e("cachemanager_log", "e  = " + e);
            return "";
        }
    }

    public void saveADFile(String json) {
        // Uses FileUtils' open-AD location rather than the open-app one.
        FileUtils.writeFile(FileUtils.getOpenADFile("com.example.reader_open_AD").getAbsolutePath(), json, false);
    }

    public String getADFile() {
        File file = FileUtils.getOpenADFile("com.example.reader_open_AD");
        byte[] data = FileUtils.getBytesFromFile(file);
        String str = new String(data);
        return str;
    }


    /**
     * This String overload stores one JSON string per book in the book file "ChapterFile_" plus
     * the id, separate from the per-chapter text files.
     */
    public void saveChapterFile(String bookId, String json) {
        FileUtils.writeFile(FileUtils.getBookFile("ChapterFile_" + bookId).getAbsolutePath(), json, false);
    }

    /**
     * Reads back the JSON saved by the String overload, not chapter text; it has no try, so read
     * errors reach the caller.
     */
    public String getChapterFile(String bookId) {
        File file = FileUtils.getBookFile("ChapterFile_" + bookId);
        byte[] data = FileUtils.getBytesFromFile(file);
        String str = new String(data);
        return str;
    }

    /**
     * The next four save and read pairs share one scheme: a fixed prefix plus the caller's file
     * name picks the book file, saves overwrite it, and the readers log any exception and return
     * an empty string.
     */
    public void saveBookCityData(String fileName, String json) {
        FileUtils.writeFile(FileUtils.getBookFile("book_store_data_" + fileName).getAbsolutePath(), json, false);
    }

    public String getBookCityData(String fileName) {
        try {
            File file = FileUtils.getBookFile("book_store_data_" + fileName);
            byte[] data = FileUtils.getBytesFromFile(file);
            String str = new String(data);
            return str;
        } catch (Exception e) {
            LogUtils.e("cachemanager_log", "e  = " + e);
            return "";
        }
    }

    public void saveBookClassifyData(String fileName, String json) {
        FileUtils.writeFile(FileUtils.getBookFile("book_classify_data_" + fileName).getAbsolutePath(), json, false);
    }

    public String getBookClassifyData(String fileName) {
        try {
            File file = FileUtils.getBookFile("book_classify_data_" + fileName);
            byte[] data = FileUtils.getBytesFromFile(file);
            String str = new String(data);
            return str;
        } catch (Exception e) {
            LogUtils.e("cachemanager_log", "e  = " + e);
            return "";
        }
    }

    public void saveHotSearchData(String fileName, String json) {
        FileUtils.writeFile(FileUtils.getBookFile("book_hot_search_data_" + fileName).getAbsolutePath(), json, false);
    }

    public String getHotSearchDataData(String fileName) {
        try {
            File file = FileUtils.getBookFile("book_hot_search_data_" + fileName);
            byte[] data = FileUtils.getBytesFromFile(file);
            String str = new String(data);
            return str;
        } catch (Exception e) {
            LogUtils.e("cachemanager_log", "e  = " + e);
            return "";
        }
    }

    public void saveBookRankData(String fileName, String json) {
        FileUtils.writeFile(FileUtils.getBookFile("book_rank_data_" + fileName).getAbsolutePath(), json, false);
    }

    public String getBookRankData(String fileName) {
        try {
            File file = FileUtils.getBookFile("book_rank_data_" + fileName);
            byte[] data = FileUtils.getBytesFromFile(file);
            String str = new String(data);
            return str;
        } catch (Exception e) {
            LogUtils.e("cachemanager_log", "e  = " + e);
            return "";
        }
    }

    /**
     * Removes each key in the "read-chapter-comeid" preferences whose name contains the book id as
     * a substring, so an id such as "12" also matches keys built from "123".
     */
    public void deleteChapterComeId(String bookId) {
        SharedPreferences sp = SharedPreferencesUtil2.getSharePre(AppUtils.getAppContext(), "read-chapter-comeid");
        Map<String, ?> allContent = sp.getAll();
        Set<String> keys = allContent.keySet(); //获取所有的key值
        for (String s : keys) {
            if (s.contains(bookId)) {
                // Each matching key is removed with its own apply call rather than one shared
                // edit.
                sp.edit().remove(s).apply();//删除对应的key值
            }
        }
    }

    /**
     * Reads the JSON stored by saveBookCommreadList; read errors are not caught here.
     */
    public String getBookCommreadList(String bookId) {
        File file = FileUtils.getBookFile("BookCommreadList_" + bookId);
        byte[] data = FileUtils.getBytesFromFile(file);
        String str = new String(data);
        return str;
    }

    public void saveBookCommreadList(String bookId, String json) {
        FileUtils.writeFile(FileUtils.getBookFile("BookCommreadList_" + bookId).getAbsolutePath(), json, false);
    }

    /**
     * Reads the JSON stored by saveBookInfoData; read errors are not caught here.
     */
    public String getBookInfoData(String bookId) {
        File file = FileUtils.getBookFile("book_info_data_" + bookId);
        byte[] data = FileUtils.getBytesFromFile(file);
        String str = new String(data);
        return str;
    }

    public void saveBookInfoData(String bookId, String json) {
        FileUtils.writeFile(FileUtils.getBookFile("book_info_data_" + bookId).getAbsolutePath(), json, false);
    }

    public void saveFeedbackData(String url, String str) {
        // The URL is turned into a key by StringUtils.creatAcacheKey, so saving and reading with
        // the same URL reach the same entry in "showFeedbackHistoryList-data".
        String dataKey = StringUtils.creatAcacheKey(url);
        SharedPreferencesUtil2.setString(AppUtils.getAppContext(), "showFeedbackHistoryList-data", dataKey, str);
    }

    public String getFeedbackDataData(String url) {
        String dataKey = StringUtils.creatAcacheKey(url);
        // A missing entry comes back as the empty-string default given here.
        String str = SharedPreferencesUtil2.getString(AppUtils.getAppContext(), "showFeedbackHistoryList-data", dataKey, "");
        return str;
    }

    /**
     * Clears one book from each per-book store in turn: reading progress, comeid preference keys,
     * download records, chapter content states, the ACache entry keyed by the bare id, and last
     * the book directory.
     */
    public void deleteBookAndBookInfo(String bookId) {
        try {
            SettingManager.getInstance().removeReadProgress(bookId);
            CacheManager.getInstance().deleteChapterComeId(bookId);
            CacheManager.getInstance().deleteDownloadInfo(bookId);
            CacheManager.getInstance().removeBookContentState(bookId);
            // This ACache key is the plain book id, not the "-bookToc" form, so the cached table
            // of contents is not touched by this step.
            ACache.get(ReaderApplication.getsInstance()).remove(bookId);

            FileUtils.deleteFileOrDirectory(FileUtils.getBookDir(bookId));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //保存网络请求数据
    public void saveNetResponseData(final String url, final String data) {
        // The write is posted to the main looper with a 500 ms delay, so it runs on the main
        // thread after this method has returned, and a read made right after saving may not see it
        // yet.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Null or empty data is dropped inside the task, so it never replaces an existing
                // entry for that URL.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                NetResponseDataDao netResponseDataDao = DaoManager.getDaoSession().getNetResponseDataDao();
                // Trims the oldest rows by ascending id until no more than 100 remain, reloading
                // the full list on each pass; with 103 rows it deletes three, and the insert below
                // then brings the table to 101.
                while (netResponseDataDao.count() > 100) {
                    List<NetResponseData> list = netResponseDataDao.queryBuilder().orderAsc(NetResponseDataDao.Properties.Id).list();
                    netResponseDataDao.delete(list.get(0));
                }
                // Earlier rows for this URL are deleted before the insert, leaving one row per
                // URL.
                List<NetResponseData> beans = netResponseDataDao.queryBuilder().where(NetResponseDataDao.Properties.Url.eq(url)).list();
                if (beans.size() > 0) {
                    netResponseDataDao.deleteInTx(beans);
                }

                NetResponseData netResponseData = new NetResponseData();
                netResponseData.setUrl(url);
                netResponseData.setData(data);
                netResponseDataDao.insert(netResponseData);
            }
        }, 500);
    }

    //加载网络请求数据
    public <T> T getCacheFromUrl(String url, Class<T> cls) {
        // Reads synchronously from the same table that saveNetResponseData fills after its delay.
        NetResponseDataDao netResponseDataDao = DaoManager.getDaoSession().getNetResponseDataDao();
        List<NetResponseData> beans = netResponseDataDao.queryBuilder().where(NetResponseDataDao.Properties.Url.eq(url)).list();
        if (beans.size() > 0) {
            try {
                // The stored JSON is parsed into cls; if parsing throws, the error is printed and
                // the method returns null, the same as for an unknown URL.
                return GsonUtils.GsonToBean(beans.get(0).getData(), cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //清除网络请求数据
    public void removeAllNetResponseData() {
        DaoSession daoSession = DaoManager.getDaoSession();
        daoSession.getNetResponseDataDao().deleteAll();
    }

    //保存足迹数据
    public void saveFootPrint(FootPrintBean data) {
        // Trims oldest-first the same way as network responses, before the insert, so a save
        // leaves at most 101 footprints.
        FootPrintBeanDao footPrintBeanDao = DaoManager.getDaoSession().getFootPrintBeanDao();
        while (footPrintBeanDao.count() > 100) {
            List<FootPrintBean> list = footPrintBeanDao.queryBuilder().orderAsc(FootPrintBeanDao.Properties.Id).list();
            footPrintBeanDao.delete(list.get(0));
        }

        // Earlier footprints of the same book are deleted, so visiting it again leaves one entry,
        // re-inserted as the latest.
        List<FootPrintBean> beans = footPrintBeanDao.queryBuilder().where(FootPrintBeanDao.Properties.Book_id.eq(data.getBook_id())).list();
        if (beans.size() > 0) {
            footPrintBeanDao.deleteInTx(beans);
        }
        // Clearing the id lets greenDAO assign a new key on insert instead of reusing the one the
        // caller's object carries.
        data.setId(null);
        footPrintBeanDao.insert(data);
    }

    //获取足迹数据
    public List<FootPrintBean> getFootPrintList() {
        // Sorted by descending id, so rows with higher ids come first.
        List<FootPrintBean> footPrintBeans = DaoManager.getDaoSession().getFootPrintBeanDao().queryBuilder().orderDesc(FootPrintBeanDao.Properties.Id).list();
        return footPrintBeans;
    }

    //清除足迹
    public void removeAllFootPrint() {
        DaoSession daoSession = DaoManager.getDaoSession();
        daoSession.getFootPrintBeanDao().deleteAll();
    }

    //保存书架数据
    public void saveBookShelfInfos(List<BookShelfInfo> bookShelfInfos) {
        // Replaces the whole shelf table: the list is reversed and its ids cleared before
        // inserting. For example, [A, B, C] is inserted as C, B, A, so A gets the highest new id
        // and getBookShelfInfos, sorting by descending id, returns A, B, C again.
        BookShelfInfoDao bookShelfInfoDao = DaoManager.getDaoSession().getBookShelfInfoDao();
        bookShelfInfoDao.deleteAll();
        bookShelfInfoDao.insertInTx(newReverseAndClearId(bookShelfInfos));
    }

    public void saveBookShelfInfo(BookShelfInfo bookShelfInfo) {
        BookShelfInfoDao bookShelfInfoDao = DaoManager.getDaoSession().getBookShelfInfoDao();
        // Deleting any row with this book_id first and clearing the id leaves the book as a single
        // row with a newly assigned id.
        removeBookShelfInfo(bookShelfInfo.getBook_id());
        bookShelfInfo.setId(null);
        bookShelfInfoDao.insert(bookShelfInfo);
    }

    //获取书架数据
    public List<BookShelfInfo> getBookShelfInfos() {
        List<BookShelfInfo> bookShelfInfos = DaoManager.getDaoSession().getBookShelfInfoDao().queryBuilder().orderDesc(BookShelfInfoDao.Properties.Id).list();
        return bookShelfInfos;
    }

    public List<BookShelfInfo> getBookShelfInfos(String book_id) {
        List<BookShelfInfo> bookShelfInfos = DaoManager.getDaoSession().getBookShelfInfoDao().queryBuilder().where(BookShelfInfoDao.Properties.Book_id.eq(book_id)).orderDesc(BookShelfInfoDao.Properties.Id).list();
        return bookShelfInfos;
    }

    /**
     * greenDAO updates by primary key, so the object must carry the id of an existing row, such as
     * one read through the getters here.
     */
    public void bookShelfInfoUpdate(BookShelfInfo bookShelfInfo) {
        BookShelfInfoDao bookShelfInfoDao = DaoManager.getDaoSession().getBookShelfInfoDao();
        bookShelfInfoDao.update(bookShelfInfo);
    }

    /**
     * Errors from the query or the delete are logged and swallowed.
     */
    public void removeBookShelfInfo(String book_id) {
        try {
            BookShelfInfoDao bookShelfInfoDao = DaoManager.getDaoSession().getBookShelfInfoDao();
            List<BookShelfInfo> list = bookShelfInfoDao.queryBuilder().where(BookShelfInfoDao.Properties.Book_id.eq(book_id)).list();
            if (list.size() > 0) {
                bookShelfInfoDao.deleteInTx(list);
            }
        } catch (Exception e) {
            LogUtils.e("CacheManager_log", "e  = " + e.toString());
        }
    }

    /**
     * Sets downloaded_count to "0" on every record, then writes the whole table back through
     * saveDownloadInfos.
     */
    public void removeDownloadCount() {
        List<BookDownLoadInfo> bookDownLoadInfos = DaoManager.getDaoSession().getBookDownLoadInfoDao().loadAll();
        for (int i = 0; i < bookDownLoadInfos.size(); i++) {
            bookDownLoadInfos.get(i).setDownloaded_count("0");
        }
        saveDownloadInfos(bookDownLoadInfos);
    }

    /**
     * Full replace: all rows are deleted and the given list is inserted as is, keeping its current
     * ids, unlike the shelf save.
     */
    public void saveDownloadInfos(List<BookDownLoadInfo> downLoadInfos) {
        BookDownLoadInfoDao bookDownLoadInfoDao = DaoManager.getDaoSession().getBookDownLoadInfoDao();
        bookDownLoadInfoDao.deleteAll();
        bookDownLoadInfoDao.insertInTx(downLoadInfos);
    }

    //获取下载信息
    public List<BookDownLoadInfo> getDownloadInfos() {
        List<BookDownLoadInfo> bookDownLoadInfos = DaoManager.getDaoSession().getBookDownLoadInfoDao().loadAll();
        return bookDownLoadInfos;
    }

    /**
     * Returns every record for the book, possibly none, highest id first.
     */
    public List<BookDownLoadInfo> getDownloadInfo(String book_id) {
        List<BookDownLoadInfo> bookDownLoadInfos = DaoManager.getDaoSession().getBookDownLoadInfoDao().queryBuilder().where(BookDownLoadInfoDao.Properties.Book_id.eq(book_id)).orderDesc(BookDownLoadInfoDao.Properties.Id).list();
        return bookDownLoadInfos;
    }

    public void bookDownLoadInfoUpdate(BookDownLoadInfo bookDownLoadInfo) {
        DaoManager.getDaoSession().getBookDownLoadInfoDao().update(bookDownLoadInfo);
    }

    /**
     * Deletes every download record for the book; an empty match list is passed to deleteInTx as
     * well.
     */
    public void deleteDownloadInfo(String bookId) {
        BookDownLoadInfoDao bookDownLoadInfoDao = DaoManager.getDaoSession().getBookDownLoadInfoDao();
        List<BookDownLoadInfo> bookDownLoadInfos = bookDownLoadInfoDao.queryBuilder().where(BookDownLoadInfoDao.Properties.Book_id.eq(bookId)).list();
        bookDownLoadInfoDao.deleteInTx(bookDownLoadInfos);
    }


    //获取广告唯一标识数据
    public List<ADTokenData> getADTokens() {
        List<ADTokenData> adTokens = DaoManager.getDaoSession().getADTokenDataDao().loadAll();
        return adTokens;
    }

    //保存广告唯一标识数据
    public void saveADTokenData(ADTokenData adTokenData) {
        // Clears the table before inserting, so after a save it holds only this token row.
        ADTokenDataDao adTokenDataDao = DaoManager.getDaoSession().getADTokenDataDao();
        adTokenDataDao.deleteAll();
        adTokenDataDao.insert(adTokenData);
    }

    public String getBookShelfStyle() {
        List<BookShelfStyleData> shelfStyleDataList = DaoManager.getDaoSession().getBookShelfStyleDataDao().loadAll();
        String nowStyle;
        // With no saved style the default is "0"; otherwise the first loaded row is used.
        if (shelfStyleDataList.size() > 0) {
            nowStyle = shelfStyleDataList.get(0).getStyle();
        } else {
            nowStyle = "0";
        }
        return nowStyle;
    }

    public void saveBookShelfStyle(String nowStyle) {
        BookShelfStyleDataDao bookShelfStyleDataDao = DaoManager.getDaoSession().getBookShelfStyleDataDao();
        BookShelfStyleData bookShelfStyleData = new BookShelfStyleData();
        bookShelfStyleData.setStyle(nowStyle);
        // Clearing before the insert leaves one row, so getBookShelfStyle then returns this style.
        bookShelfStyleDataDao.deleteAll();
        bookShelfStyleDataDao.insert(bookShelfStyleData);
    }

    /**
     * Only the state "0" is stored in the book's chapterIds map; any other state deletes the
     * chapter's entry, which getBookContentState then reports as "1".
     */
    public void saveBookContentState(String book_id, String chapterId, String state) {
        BookContentStateDataDao bookContentStateDataDao = DaoManager.getDaoSession().getBookContentStateDataDao();
        // One row per book is expected, and only the first match is read and updated.
        List<BookContentStateData> bookContentStateDatas = bookContentStateDataDao.queryBuilder().where(BookContentStateDataDao.Properties.Book_id.eq(book_id)).list();
        if (bookContentStateDatas.size() > 0) {
            if ("0".equals(state)) {
                bookContentStateDatas.get(0).getChapterIds().put(chapterId, state);
            } else {
                bookContentStateDatas.get(0).getChapterIds().remove(chapterId);
            }
            // The map is changed in memory and then written back with update on the same row.
            bookContentStateDataDao.update(bookContentStateDatas.get(0));
        } else {
            // A book without a row gets one only for state "0"; other states need no row because a
            // missing entry already means "1".
            if ("0".equals(state)) {
                BookContentStateData bookContentStateData = new BookContentStateData();
                bookContentStateData.setBook_id(book_id);
                Map<String, String> userMap = new HashMap<>();
                userMap.put(chapterId, state);
                bookContentStateData.setChapterIds(userMap);
                bookContentStateDataDao.insert(bookContentStateData);
            }
        }
    }

    /**
     * Same as the three-argument version, but it also keeps a chapter title under the same chapter
     * id in a second map.
     */
    public void saveBookContentState(String book_id, String chapterId, String state, String title) {
        BookContentStateDataDao bookContentStateDataDao = DaoManager.getDaoSession().getBookContentStateDataDao();
        List<BookContentStateData> bookContentStateDatas = bookContentStateDataDao.queryBuilder().where(BookContentStateDataDao.Properties.Book_id.eq(book_id)).list();
        if (bookContentStateDatas.size() > 0) {
            if ("0".equals(state)) {
                bookContentStateDatas.get(0).getChapterIds().put(chapterId, state);
                bookContentStateDatas.get(0).getChapterTitles().put(chapterId,title);
            } else {
                bookContentStateDatas.get(0).getChapterIds().remove(chapterId);
                bookContentStateDatas.get(0).getChapterTitles().remove(chapterId); //移除章节标题
            }
            bookContentStateDataDao.update(bookContentStateDatas.get(0));
        } else {
                // Unlike the three-argument version, a new row is created whatever the state is,
                // storing both the state and the title.
                BookContentStateData bookContentStateData = new BookContentStateData();
                bookContentStateData.setBook_id(book_id);

                Map<String, String> userMap = new HashMap<>();
                userMap.put(chapterId, state);
                bookContentStateData.setChapterIds(userMap);

                Map<String, String> userMapTitle = new HashMap<>();
                userMapTitle.put(chapterId, title);
                bookContentStateData.setChapterTitles(userMapTitle);
                bookContentStateDataDao.insert(bookContentStateData);
        }
    }

    /**
     * With no row for the book the result is ""; otherwise the value comes straight from the
     * titles map, so an absent chapter gives that map's result for a missing key.
     */
    public String getBookContentTitle(String book_id, String chaterId) {
        BookContentStateDataDao bookContentStateDataDao = DaoManager.getDaoSession().getBookContentStateDataDao();
        List<BookContentStateData> bookContentStateDatas = bookContentStateDataDao.queryBuilder().where(BookContentStateDataDao.Properties.Book_id.eq(book_id)).list();
        if (bookContentStateDatas.size() > 0) {
            String title = bookContentStateDatas.get(0).getChapterTitles().get(chaterId);
            return title;
        } else {
            return "";
        }
    }


    /**
     * Reduces the stored value to two answers: "0" only when the chapter is recorded as "0", and
     * "1" for any other value, a missing chapter or a missing book.
     */
    public String getBookContentState(String book_id, String chaterId) {
        BookContentStateDataDao bookContentStateDataDao = DaoManager.getDaoSession().getBookContentStateDataDao();
        List<BookContentStateData> bookContentStateDatas = bookContentStateDataDao.queryBuilder().where(BookContentStateDataDao.Properties.Book_id.eq(book_id)).list();
        if (bookContentStateDatas.size() > 0) {
            if ("0".equals(bookContentStateDatas.get(0).getChapterIds().get(chaterId))) {
                return "0";
            } else {
                return "1";
            }
        }
        return "1";
    }

    /**
     * Deletes every state row for the book; deleteBookAndBookInfo calls this during whole-book
     * cleanup.
     */
    public void removeBookContentState(String book_id) {
        BookContentStateDataDao bookContentStateDataDao = DaoManager.getDaoSession().getBookContentStateDataDao();
        List<BookContentStateData> bookContentStateDatas = bookContentStateDataDao.queryBuilder().where(BookContentStateDataDao.Properties.Book_id.eq(book_id)).list();
        bookContentStateDataDao.deleteInTx(bookContentStateDatas);
    }

    //保存升级设置
    public void saveUpgradeCompat(UpgradeCompat upgradeCompat) {
        // Single-row setting, cleared and replaced on every save.
        UpgradeCompatDao upgradeCompatDao = DaoManager.getDaoSession().getUpgradeCompatDao();
        upgradeCompatDao.deleteAll();
        upgradeCompatDao.insert(upgradeCompat);
    }

    //获取升级设置
    public UpgradeCompat getUpgradeCompat() {
        // Returns null when nothing has been saved, otherwise the first row.
        List<UpgradeCompat> upgradeCompats = DaoManager.getDaoSession().getUpgradeCompatDao().queryBuilder().list();
        if (upgradeCompats.size() > 0) {
            return upgradeCompats.get(0);
        } else {
            return null;
        }
    }

    /**
     * Copies before reversing, so the caller's list keeps its order.
     */
    public <T> List<T> newReverse(List<T> lists) {
        List<T> newList = new ArrayList<>();
        newList.addAll(lists);
        Collections.reverse(newList);
        return newList;
    }

    /**
     * Copies and reverses the list, then uses reflection to set each element's field named id to
     * null so greenDAO inserts them as new rows; only fields declared on the element's own class
     * are searched, so an id inherited from a superclass is left as it is.
     */
    public <T> List<T> newReverseAndClearId(List<T> lists) {
        List<T> newList = new ArrayList<>();
        newList.addAll(lists);
        Collections.reverse(newList);
        for (T t : newList) {

            // 得到类对象
            Class userCla = (Class) t.getClass();
            /* 得到类中的所有属性集合 */
            Field[] fs = userCla.getDeclaredFields();
            for (int i = 0; i < fs.length; i++) {
                Field f = fs[i];
                f.setAccessible(true);
                // The match is on the exact name, so fields called Id or _id are not cleared.
                if (f.getName().equals("id")) {
                    try {
                        f.set(t, null);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return newList;
    }

    /**
     * 返回缓存大小
     */
    public synchronized String getCacheSize() {
        // Adds the base data folder and, when external storage is available, the external cache
        // folder; if the second step throws, the error is logged and the size already summed is
        // still formatted.
        long cache = 0;
        try {
            cache += FileUtils.getFolderSize(Constant.BASE_PATH);
            if (FileUtils.isSdCardAvailable()) {
                cache += FileUtils.getFolderSize(AppUtils.getAppContext().getExternalFilesDir("cache").getPath());
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return FileUtils.formatFileSizeToString(cache);
    }

    /**
     * 清除缓存
     */
    public synchronized void clearCache(boolean clearPreferences, boolean clearCollcetions) {
        /**
         * 删除缓存文件夹，可选清除配置和收藏
         */
        try {

            /****************删除文件内容*******************/
            String cache = AppUtils.getAppContext().getCacheDir().getPath();
            // Deletes the internal cache directory first, then the external data path, but only
            // when the SD card is available.
            FileUtils.deleteFileOrDirectory(new File(cache));

            if (FileUtils.isSdCardAvailable()) {
                FileUtils.deleteFileOrDirectory(new File(Constant.PATH_DATA));
            }

            if (clearPreferences) {
                //移除所有相关数据
                String str = SettingManager.getInstance().getUserChooseSex();
                SharedPreferencesUtil.getInstance().removeAll();
                //保留性别选择
                SettingManager.getInstance().saveUserChooseSex(str);
            }

            // Clears the collections manager as well, only when asked to.
            if (clearCollcetions) {
                //删除所有书籍
                CollectionsManager.getInstance().clear();
            }
            /**************移除所有缓存数据**********/

            ACache.get(AppUtils.getAppContext()).clear();

        } catch (Exception e) {
            // A step that throws stops the ones after it, including the final ACache clear, and
            // the error is only logged.
            LogUtils.e(e.toString());
        }
    }

    public void saveUserInfo(String url) {
        // Overwrites the single user-info file with the given string.
        FileUtils.writeFile(FileUtils.getUserInfoFile("UserInfo_" + "com.example.reader").getAbsolutePath(), url, false);
    }

    public String getUserInfo() {
        // Any error while reading the user-info file returns an empty string, without logging.
        try {
            File file = FileUtils.getUserInfoFile("UserInfo_" + "com.example.reader");
            byte[] data = FileUtils.getBytesFromFile(file);
            String str = new String(data);
            return str;
        } catch (Exception e) {
            return "";
        }
    }
}
