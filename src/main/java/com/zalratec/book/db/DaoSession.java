/*
 * Gives one DAO per table over a shared database, all built from DaoMaster's config map. For each
 * DAO the constructor clones its config, sets the identity scope type, builds the DAO bound to
 * this session and registers it under its entity class. The getters then hand out those fixed
 * instances.
 */
package com.zalratec.book.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per table, sharing the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Created once in the constructor and never replaced, so each getter returns the same DAO for
     * the session's lifetime.
     */
    private final ADTokenDataDao aDTokenDataDao;
    private final BookContentStateDataDao bookContentStateDataDao;
    private final BookDownLoadInfoDao bookDownLoadInfoDao;
    private final BookShelfInfoDao bookShelfInfoDao;
    private final BookShelfStyleDataDao bookShelfStyleDataDao;
    private final FootPrintBeanDao footPrintBeanDao;
    private final NetResponseDataDao netResponseDataDao;
    private final UpgradeCompatDao upgradeCompatDao;

    /**
     * daoConfigMap comes from DaoMaster.newSession, and type from its caller.
     */
    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope is its own, not shared with
        // DaoMaster's map or other sessions; get returns null, and the clone call then fails, if
        // the class was not registered in DaoMaster.
        DaoConfig aDTokenDataDaoConfig = daoConfigMap.get(ADTokenDataDao.class).clone();
        // type decides how loaded entities are cached; IdentityScopeType.Session keeps one object
        // per key within this session.
        aDTokenDataDaoConfig.initIdentityScope(type);
        // Passing this links the DAO back to its session.
        aDTokenDataDao = new ADTokenDataDao(aDTokenDataDaoConfig, this);
        // Maps the entity class to its DAO, so session-wide calls given an entity, such as insert
        // or delete, find the right DAO.
        registerDao(ADTokenData.class, aDTokenDataDao);

        DaoConfig bookContentStateDataDaoConfig = daoConfigMap.get(BookContentStateDataDao.class).clone();
        bookContentStateDataDaoConfig.initIdentityScope(type);
        bookContentStateDataDao = new BookContentStateDataDao(bookContentStateDataDaoConfig, this);
        registerDao(BookContentStateData.class, bookContentStateDataDao);

        DaoConfig bookDownLoadInfoDaoConfig = daoConfigMap.get(BookDownLoadInfoDao.class).clone();
        bookDownLoadInfoDaoConfig.initIdentityScope(type);
        bookDownLoadInfoDao = new BookDownLoadInfoDao(bookDownLoadInfoDaoConfig, this);
        registerDao(BookDownLoadInfo.class, bookDownLoadInfoDao);

        DaoConfig bookShelfInfoDaoConfig = daoConfigMap.get(BookShelfInfoDao.class).clone();
        bookShelfInfoDaoConfig.initIdentityScope(type);
        bookShelfInfoDao = new BookShelfInfoDao(bookShelfInfoDaoConfig, this);
        registerDao(BookShelfInfo.class, bookShelfInfoDao);

        DaoConfig bookShelfStyleDataDaoConfig = daoConfigMap.get(BookShelfStyleDataDao.class).clone();
        bookShelfStyleDataDaoConfig.initIdentityScope(type);
        bookShelfStyleDataDao = new BookShelfStyleDataDao(bookShelfStyleDataDaoConfig, this);
        registerDao(BookShelfStyleData.class, bookShelfStyleDataDao);

        DaoConfig footPrintBeanDaoConfig = daoConfigMap.get(FootPrintBeanDao.class).clone();
        footPrintBeanDaoConfig.initIdentityScope(type);
        footPrintBeanDao = new FootPrintBeanDao(footPrintBeanDaoConfig, this);
        registerDao(FootPrintBean.class, footPrintBeanDao);

        DaoConfig netResponseDataDaoConfig = daoConfigMap.get(NetResponseDataDao.class).clone();
        netResponseDataDaoConfig.initIdentityScope(type);
        netResponseDataDao = new NetResponseDataDao(netResponseDataDaoConfig, this);
        registerDao(NetResponseData.class, netResponseDataDao);

        DaoConfig upgradeCompatDaoConfig = daoConfigMap.get(UpgradeCompatDao.class).clone();
        upgradeCompatDaoConfig.initIdentityScope(type);
        upgradeCompatDao = new UpgradeCompatDao(upgradeCompatDaoConfig, this);
        registerDao(UpgradeCompat.class, upgradeCompatDao);
    }

    public ADTokenDataDao getADTokenDataDao() {
        return aDTokenDataDao;
    }

    public BookContentStateDataDao getBookContentStateDataDao() {
        return bookContentStateDataDao;
    }

    /**
     * Returns the download-list DAO built in the constructor; the other getters work the same way.
     */
    public BookDownLoadInfoDao getBookDownLoadInfoDao() {
        return bookDownLoadInfoDao;
    }

    public BookShelfInfoDao getBookShelfInfoDao() {
        return bookShelfInfoDao;
    }

    public BookShelfStyleDataDao getBookShelfStyleDataDao() {
        return bookShelfStyleDataDao;
    }

    public FootPrintBeanDao getFootPrintBeanDao() {
        return footPrintBeanDao;
    }

    public NetResponseDataDao getNetResponseDataDao() {
        return netResponseDataDao;
    }

    public UpgradeCompatDao getUpgradeCompatDao() {
        return upgradeCompatDao;
    }
}
