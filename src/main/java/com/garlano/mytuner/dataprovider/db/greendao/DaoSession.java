/*
 * Builds one database session that holds a DAO for each of 21 entity types, and all of them share
 * the SQLiteDatabase passed in. The constructor takes a map of template configs keyed by DAO
 * class. For each type it clones the config, gives the clone an identity scope of the requested
 * type, builds the DAO on that clone with this session as owner, and then registers the DAO under
 * its entity class. Registration lets the generic entity methods inherited from AbstractDaoSession
 * find the right DAO. Callers reach a specific DAO through its getter, and clear() drops every
 * cached entity from the session's identity scopes without touching stored rows.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * A session is bound to the single database handle given to super, and its caches belong to it
 * alone, because it works on its own cloned configs rather than the map's templates.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the configs. They are kept as fields because clear() reaches
     * each identity scope through them, and each is the same object its DAO was built on.
     */
    private final DaoConfig gDAOCountryDaoConfig;
    private final DaoConfig gDAOStateDaoConfig;
    private final DaoConfig gDAOCityDaoConfig;
    private final DaoConfig gDAOGenreDaoConfig;
    private final DaoConfig gDAOStreamDaoConfig;
    private final DaoConfig gDAORadioDaoConfig;
    private final DaoConfig gDAORadioCityDaoConfig;
    private final DaoConfig gDAORadioGenreDaoConfig;
    private final DaoConfig gDAORadioListDaoConfig;
    private final DaoConfig gDAORadioListDetailDaoConfig;
    private final DaoConfig gDAOPodcastDaoConfig;
    private final DaoConfig gDAOTopDaoConfig;
    private final DaoConfig gDAOUserSelectedEntityDaoConfig;
    private final DaoConfig gDAOSettingsDaoConfig;
    private final DaoConfig gDAOOperationDaoConfig;
    private final DaoConfig gDAOAppUsageEventDaoConfig;
    private final DaoConfig gDAOAppPlaybackEventDaoConfig;
    private final DaoConfig gDAOAppSongEventDaoConfig;
    private final DaoConfig gDAOAppPodcastEventDaoConfig;
    private final DaoConfig gDAOPodcastEpisodeDaoConfig;
    private final DaoConfig gDAOCustomRadioDaoConfig;

    /**
     * There is one DAO per entity type. Each is built once in the constructor and never replaced,
     * so every call to a getter returns the same instance for the life of the session.
     */
    private final GDAOCountryDao gDAOCountryDao;
    private final GDAOStateDao gDAOStateDao;
    private final GDAOCityDao gDAOCityDao;
    private final GDAOGenreDao gDAOGenreDao;
    private final GDAOStreamDao gDAOStreamDao;
    private final GDAORadioDao gDAORadioDao;
    private final GDAORadioCityDao gDAORadioCityDao;
    private final GDAORadioGenreDao gDAORadioGenreDao;
    private final GDAORadioListDao gDAORadioListDao;
    private final GDAORadioListDetailDao gDAORadioListDetailDao;
    private final GDAOPodcastDao gDAOPodcastDao;
    private final GDAOTopDao gDAOTopDao;
    private final GDAOUserSelectedEntityDao gDAOUserSelectedEntityDao;
    private final GDAOSettingsDao gDAOSettingsDao;
    private final GDAOOperationDao gDAOOperationDao;
    private final GDAOAppUsageEventDao gDAOAppUsageEventDao;
    private final GDAOAppPlaybackEventDao gDAOAppPlaybackEventDao;
    private final GDAOAppSongEventDao gDAOAppSongEventDao;
    private final GDAOAppPodcastEventDao gDAOAppPodcastEventDao;
    private final GDAOPodcastEpisodeDao gDAOPodcastEpisodeDao;
    private final GDAOCustomRadioDao gDAOCustomRadioDao;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the 21 DAO classes, or get returns
     * null and the clone call throws NullPointerException, aborting construction. The map's
     * template configs are only cloned, never changed, so the same map can feed further sessions.
     * type selects the kind of identity scope: for example, IdentityScopeType.Session caches
     * loaded entities by key, so two loads of the same key return the same object.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which the DAOs and the generic session methods
        // use for all reads and writes.
        super(db);

        // Cloning before initIdentityScope puts the scope on this session's copy, so the template
        // in the map and any other session built from it keep their own state. The same
        // clone-then-init pair repeats for each entity below.
        gDAOCountryDaoConfig = daoConfigMap.get(GDAOCountryDao.class).clone();
        gDAOCountryDaoConfig.initIdentityScope(type);

        gDAOStateDaoConfig = daoConfigMap.get(GDAOStateDao.class).clone();
        gDAOStateDaoConfig.initIdentityScope(type);

        gDAOCityDaoConfig = daoConfigMap.get(GDAOCityDao.class).clone();
        gDAOCityDaoConfig.initIdentityScope(type);

        gDAOGenreDaoConfig = daoConfigMap.get(GDAOGenreDao.class).clone();
        gDAOGenreDaoConfig.initIdentityScope(type);

        gDAOStreamDaoConfig = daoConfigMap.get(GDAOStreamDao.class).clone();
        gDAOStreamDaoConfig.initIdentityScope(type);

        gDAORadioDaoConfig = daoConfigMap.get(GDAORadioDao.class).clone();
        gDAORadioDaoConfig.initIdentityScope(type);

        gDAORadioCityDaoConfig = daoConfigMap.get(GDAORadioCityDao.class).clone();
        gDAORadioCityDaoConfig.initIdentityScope(type);

        gDAORadioGenreDaoConfig = daoConfigMap.get(GDAORadioGenreDao.class).clone();
        gDAORadioGenreDaoConfig.initIdentityScope(type);

        gDAORadioListDaoConfig = daoConfigMap.get(GDAORadioListDao.class).clone();
        gDAORadioListDaoConfig.initIdentityScope(type);

        gDAORadioListDetailDaoConfig = daoConfigMap.get(GDAORadioListDetailDao.class).clone();
        gDAORadioListDetailDaoConfig.initIdentityScope(type);

        gDAOPodcastDaoConfig = daoConfigMap.get(GDAOPodcastDao.class).clone();
        gDAOPodcastDaoConfig.initIdentityScope(type);

        gDAOTopDaoConfig = daoConfigMap.get(GDAOTopDao.class).clone();
        gDAOTopDaoConfig.initIdentityScope(type);

        gDAOUserSelectedEntityDaoConfig = daoConfigMap.get(GDAOUserSelectedEntityDao.class).clone();
        gDAOUserSelectedEntityDaoConfig.initIdentityScope(type);

        gDAOSettingsDaoConfig = daoConfigMap.get(GDAOSettingsDao.class).clone();
        gDAOSettingsDaoConfig.initIdentityScope(type);

        gDAOOperationDaoConfig = daoConfigMap.get(GDAOOperationDao.class).clone();
        gDAOOperationDaoConfig.initIdentityScope(type);

        gDAOAppUsageEventDaoConfig = daoConfigMap.get(GDAOAppUsageEventDao.class).clone();
        gDAOAppUsageEventDaoConfig.initIdentityScope(type);

        gDAOAppPlaybackEventDaoConfig = daoConfigMap.get(GDAOAppPlaybackEventDao.class).clone();
        gDAOAppPlaybackEventDaoConfig.initIdentityScope(type);

        gDAOAppSongEventDaoConfig = daoConfigMap.get(GDAOAppSongEventDao.class).clone();
        gDAOAppSongEventDaoConfig.initIdentityScope(type);

        gDAOAppPodcastEventDaoConfig = daoConfigMap.get(GDAOAppPodcastEventDao.class).clone();
        gDAOAppPodcastEventDaoConfig.initIdentityScope(type);

        gDAOPodcastEpisodeDaoConfig = daoConfigMap.get(GDAOPodcastEpisodeDao.class).clone();
        gDAOPodcastEpisodeDaoConfig.initIdentityScope(type);

        gDAOCustomRadioDaoConfig = daoConfigMap.get(GDAOCustomRadioDao.class).clone();
        gDAOCustomRadioDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO receives
        // its finished config at construction. Passing this gives each DAO its owning session.
        gDAOCountryDao = new GDAOCountryDao(gDAOCountryDaoConfig, this);
        gDAOStateDao = new GDAOStateDao(gDAOStateDaoConfig, this);
        gDAOCityDao = new GDAOCityDao(gDAOCityDaoConfig, this);
        gDAOGenreDao = new GDAOGenreDao(gDAOGenreDaoConfig, this);
        gDAOStreamDao = new GDAOStreamDao(gDAOStreamDaoConfig, this);
        gDAORadioDao = new GDAORadioDao(gDAORadioDaoConfig, this);
        gDAORadioCityDao = new GDAORadioCityDao(gDAORadioCityDaoConfig, this);
        gDAORadioGenreDao = new GDAORadioGenreDao(gDAORadioGenreDaoConfig, this);
        gDAORadioListDao = new GDAORadioListDao(gDAORadioListDaoConfig, this);
        gDAORadioListDetailDao = new GDAORadioListDetailDao(gDAORadioListDetailDaoConfig, this);
        gDAOPodcastDao = new GDAOPodcastDao(gDAOPodcastDaoConfig, this);
        gDAOTopDao = new GDAOTopDao(gDAOTopDaoConfig, this);
        gDAOUserSelectedEntityDao = new GDAOUserSelectedEntityDao(gDAOUserSelectedEntityDaoConfig, this);
        gDAOSettingsDao = new GDAOSettingsDao(gDAOSettingsDaoConfig, this);
        gDAOOperationDao = new GDAOOperationDao(gDAOOperationDaoConfig, this);
        gDAOAppUsageEventDao = new GDAOAppUsageEventDao(gDAOAppUsageEventDaoConfig, this);
        gDAOAppPlaybackEventDao = new GDAOAppPlaybackEventDao(gDAOAppPlaybackEventDaoConfig, this);
        gDAOAppSongEventDao = new GDAOAppSongEventDao(gDAOAppSongEventDaoConfig, this);
        gDAOAppPodcastEventDao = new GDAOAppPodcastEventDao(gDAOAppPodcastEventDaoConfig, this);
        gDAOPodcastEpisodeDao = new GDAOPodcastEpisodeDao(gDAOPodcastEpisodeDaoConfig, this);
        gDAOCustomRadioDao = new GDAOCustomRadioDao(gDAOCustomRadioDaoConfig, this);

        // registerDao keys each DAO by its entity class, so inherited calls such as insert(entity)
        // or load(GDAORadio.class, key) pick the DAO from the class of their argument. If an
        // entity class were left out here, those generic methods would not find a DAO for it.
        registerDao(GDAOCountry.class, gDAOCountryDao);
        registerDao(GDAOState.class, gDAOStateDao);
        registerDao(GDAOCity.class, gDAOCityDao);
        registerDao(GDAOGenre.class, gDAOGenreDao);
        registerDao(GDAOStream.class, gDAOStreamDao);
        registerDao(GDAORadio.class, gDAORadioDao);
        registerDao(GDAORadioCity.class, gDAORadioCityDao);
        registerDao(GDAORadioGenre.class, gDAORadioGenreDao);
        registerDao(GDAORadioList.class, gDAORadioListDao);
        registerDao(GDAORadioListDetail.class, gDAORadioListDetailDao);
        registerDao(GDAOPodcast.class, gDAOPodcastDao);
        registerDao(GDAOTop.class, gDAOTopDao);
        registerDao(GDAOUserSelectedEntity.class, gDAOUserSelectedEntityDao);
        registerDao(GDAOSettings.class, gDAOSettingsDao);
        registerDao(GDAOOperation.class, gDAOOperationDao);
        registerDao(GDAOAppUsageEvent.class, gDAOAppUsageEventDao);
        registerDao(GDAOAppPlaybackEvent.class, gDAOAppPlaybackEventDao);
        registerDao(GDAOAppSongEvent.class, gDAOAppSongEventDao);
        registerDao(GDAOAppPodcastEvent.class, gDAOAppPodcastEventDao);
        registerDao(GDAOPodcastEpisode.class, gDAOPodcastEpisodeDao);
        registerDao(GDAOCustomRadio.class, gDAOCustomRadioDao);
    }

    /**
     * Empties the identity scope of every DAO, so later loads build fresh objects from the
     * database instead of returning cached instances. Rows are not deleted. Entity objects callers
     * already hold keep their values but are no longer in any scope.
     */
    public void clear() {
        gDAOCountryDaoConfig.getIdentityScope().clear();
        gDAOStateDaoConfig.getIdentityScope().clear();
        gDAOCityDaoConfig.getIdentityScope().clear();
        gDAOGenreDaoConfig.getIdentityScope().clear();
        gDAOStreamDaoConfig.getIdentityScope().clear();
        gDAORadioDaoConfig.getIdentityScope().clear();
        gDAORadioCityDaoConfig.getIdentityScope().clear();
        gDAORadioGenreDaoConfig.getIdentityScope().clear();
        gDAORadioListDaoConfig.getIdentityScope().clear();
        gDAORadioListDetailDaoConfig.getIdentityScope().clear();
        gDAOPodcastDaoConfig.getIdentityScope().clear();
        gDAOTopDaoConfig.getIdentityScope().clear();
        gDAOUserSelectedEntityDaoConfig.getIdentityScope().clear();
        gDAOSettingsDaoConfig.getIdentityScope().clear();
        gDAOOperationDaoConfig.getIdentityScope().clear();
        gDAOAppUsageEventDaoConfig.getIdentityScope().clear();
        gDAOAppPlaybackEventDaoConfig.getIdentityScope().clear();
        gDAOAppSongEventDaoConfig.getIdentityScope().clear();
        gDAOAppPodcastEventDaoConfig.getIdentityScope().clear();
        gDAOPodcastEpisodeDaoConfig.getIdentityScope().clear();
        gDAOCustomRadioDaoConfig.getIdentityScope().clear();
    }

    /**
     * The getters hand out the DAOs created in the constructor. All of them work on this session's
     * single database, so data written through one DAO is visible to reads through another on the
     * same session.
     */
    public GDAOCountryDao getGDAOCountryDao() {
        return gDAOCountryDao;
    }

    public GDAOStateDao getGDAOStateDao() {
        return gDAOStateDao;
    }

    public GDAOCityDao getGDAOCityDao() {
        return gDAOCityDao;
    }

    public GDAOGenreDao getGDAOGenreDao() {
        return gDAOGenreDao;
    }

    public GDAOStreamDao getGDAOStreamDao() {
        return gDAOStreamDao;
    }

    public GDAORadioDao getGDAORadioDao() {
        return gDAORadioDao;
    }

    public GDAORadioCityDao getGDAORadioCityDao() {
        return gDAORadioCityDao;
    }

    public GDAORadioGenreDao getGDAORadioGenreDao() {
        return gDAORadioGenreDao;
    }

    public GDAORadioListDao getGDAORadioListDao() {
        return gDAORadioListDao;
    }

    public GDAORadioListDetailDao getGDAORadioListDetailDao() {
        return gDAORadioListDetailDao;
    }

    public GDAOPodcastDao getGDAOPodcastDao() {
        return gDAOPodcastDao;
    }

    public GDAOTopDao getGDAOTopDao() {
        return gDAOTopDao;
    }

    public GDAOUserSelectedEntityDao getGDAOUserSelectedEntityDao() {
        return gDAOUserSelectedEntityDao;
    }

    public GDAOSettingsDao getGDAOSettingsDao() {
        return gDAOSettingsDao;
    }

    public GDAOOperationDao getGDAOOperationDao() {
        return gDAOOperationDao;
    }

    public GDAOAppUsageEventDao getGDAOAppUsageEventDao() {
        return gDAOAppUsageEventDao;
    }

    public GDAOAppPlaybackEventDao getGDAOAppPlaybackEventDao() {
        return gDAOAppPlaybackEventDao;
    }

    public GDAOAppSongEventDao getGDAOAppSongEventDao() {
        return gDAOAppSongEventDao;
    }

    public GDAOAppPodcastEventDao getGDAOAppPodcastEventDao() {
        return gDAOAppPodcastEventDao;
    }

    public GDAOPodcastEpisodeDao getGDAOPodcastEpisodeDao() {
        return gDAOPodcastEpisodeDao;
    }

    /**
     * Adding an entity type takes a config field, a clone-and-init pair, a DAO field, its
     * construction, its registration, a clear() line and a getter like this one. Without the
     * clear() line, that type's cache survives clear().
     */
    public GDAOCustomRadioDao getGDAOCustomRadioDao() {
        return gDAOCustomRadioDao;
    }

}
