/*
 * Keeps a user's favorite and recent selections as greenDAO rows, each holding an object id, a
 * type code, a subtype code and a timestamp in seconds. The create paths write the selection row
 * with insertOrReplace, then copy Music, Podcast or CustomRadio objects into their own tables. The
 * delete paths remove selection rows first, then drop the base-table object only when no selection
 * row of any subtype still names that id and type. Each create and delete path broadcasts the
 * USER_SELECTED_UPDATE event, and the AndSync variants also report the change through API.
 * Instances wrap one row and come from getAll, newest first.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.google.common.collect.Lists;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class UserSelectedEntity {

    public static final int TYPE_NONE = -1;

    /**
     * Integer codes stored in the Type column; translateTypeIntToString maps only five of them to
     * strings, and getObject resolves only four.
     */
    public static final int TYPE_RADIO = 0;
    public static final int TYPE_PODCAST = 1;
    public static final int TYPE_MUSIC = 2;
    public static final int TYPE_BUNDLED_MUSIC = 3;
    public static final int TYPE_SONG_HISTORY = 4;
    public static final int TYPE_CUSTOM_RADIO = 5;
    public static final int TYPE_DOWNLOAD_PODCAST = 6;
    public static final int TYPE_TTS = 7;
    public static final int TYPE_MIC = 8;
    public static final int TYPE_ALARM_SOUND = 9;
    public static final int TYPE_UNAVAILABLE = 10;
    public static final int TYPE_RELAX_MUSIC = 11;
    public static final int TYPE_LOCAL_MUSIC = 12;

    /**
     * Codes stored in the Subtype column; favorite and recent are the ones with helper methods in
     * this class.
     */
    public static final int SUBTYPE_FAVORITE = 0;
    public static final int SUBTYPE_RECENT = 1;
    public static final int SUBTYPE_DISABLED = 2;

    /**
     * Strings returned by translateTypeIntToString for the matching type codes.
     */
    public static final String STR_TYPE_RADIO = "radio";
    public static final String STR_TYPE_PODCAST = "podcast";
    public static final String STR_TYPE_MUSIC = "music";
    public static final String STR_TYPE_BUNDLED_MUSIC = "app_music";
    public static final String STR_TYPE_CUSTOM_RADIO = "custom_radio";

    /**
     * The setters write straight into this wrapped row, and no method in this class saves it back
     * to the database afterwards.
     */
    private final GDAOUserSelectedEntity mDbUserSelectedEntity;

    /**
     * Private, so instances are only built by convertList from rows already read from the
     * database.
     */
    private UserSelectedEntity(GDAOUserSelectedEntity dbUserSelectedEntity) {
        mDbUserSelectedEntity = dbUserSelectedEntity;
    }

    /**
     * Integer division truncates milliseconds, so 1700000000999 ms becomes 1700000000 s; every
     * stored timestamp uses this unit.
     */
    private static long getCurrentTimeInSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * A timestamp of 0 is replaced with the current time. insertOrReplace overwrites an existing
     * row with the same key instead of failing, and the update event is sent only after the write.
     */
    public static void create(Context context, DaoSession daoSession, long id, int type, int subtype, long timestamp) {
        GDAOUserSelectedEntity newUserSelectedEntity = new GDAOUserSelectedEntity();
        newUserSelectedEntity.setId(id);
        newUserSelectedEntity.setType(type);
        newUserSelectedEntity.setSubtype(subtype);
        if (timestamp == 0) {
            timestamp = getCurrentTimeInSeconds();
        }
        newUserSelectedEntity.setTimestamp(timestamp);

        daoSession.insertOrReplace(newUserSelectedEntity);

        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE");
    }

    /**
     * A null selectable returns silently, so no row is written and no event is sent. The selection
     * row is written and the event sent before the base-table copy is stored.
     */
    public static void create(Context context, DaoSession daoSession, UserSelectable userSelectable, int subtype, long timestamp) {
        if (userSelectable == null) {
            return;
        }

        create(context, daoSession, userSelectable.getObjectId(), userSelectable.getSelectedEntityType(), subtype, timestamp);

        addToBaseTable(daoSession, userSelectable);
    }

    /**
     * Only these three kinds get a copy in their own table; any other UserSelectable, such as
     * Radio, is left untouched here even though getObject reads Radio from the session.
     */
    private static void addToBaseTable(DaoSession daoSession, UserSelectable userSelectable) {
        if (userSelectable != null) {
            if (userSelectable instanceof Music) {
                Music.insertOrReplace(daoSession, (Music) userSelectable);
            } else if (userSelectable instanceof Podcast) {
                Podcast.insertOrReplace(daoSession, (Podcast) userSelectable);
            } else if (userSelectable instanceof CustomRadio) {
                CustomRadio.insertOrReplace(daoSession, (CustomRadio) userSelectable);
            }
        }
    }

    public static void createFavorite(Context context, DaoSession daoSession, UserSelectable userSelectable) {
        long currentTimeInSeconds = getCurrentTimeInSeconds();

        createFavorite(context, daoSession, userSelectable, currentTimeInSeconds);
    }

    public static void createFavorite(Context context, DaoSession daoSession, UserSelectable userSelectable, long timestamp) {
        create(context, daoSession, userSelectable, SUBTYPE_FAVORITE, timestamp);
    }

    /**
     * One timestamp is taken and passed to both the local row and API.addFavorite, so the local
     * and remote records carry the same time.
     */
    public static void createFavoriteAndSync(Context context, DaoSession daoSession, String api_key, UserSelectable userSelectable) {
        long currentTimeInSeconds = getCurrentTimeInSeconds();

        create(context, daoSession, userSelectable, SUBTYPE_FAVORITE, currentTimeInSeconds);
        API.addFavorite(daoSession, api_key, userSelectable, currentTimeInSeconds);
    }

    /**
     * Unlike create, this checks for null itself, because it then needs the selectable's type to
     * trim that type's recent list.
     */
    public static void createRecent(Context context, DaoSession daoSession, UserSelectable userSelectable) {
        if (userSelectable == null) {
            return;
        }

        create(context, daoSession, userSelectable, SUBTYPE_RECENT, getCurrentTimeInSeconds());

        // Keeps at most 9 recents per type: with 10 recent radios present after this insert, the
        // oldest is deleted, leaving 9.
        deleteOlder(context, daoSession, userSelectable.getSelectedEntityType(), SUBTYPE_RECENT, 9);
    }

    public static void delete(Context context, DaoSession daoSession, long id, int type, int subtype) {
        // The row is matched on all three of id, type and subtype, so removing a recent never
        // touches a favorite of the same object.
        QueryBuilder<GDAOUserSelectedEntity> queryBuilder = daoSession.getGDAOUserSelectedEntityDao().queryBuilder().where(
                GDAOUserSelectedEntityDao.Properties.Id.eq(id),
                GDAOUserSelectedEntityDao.Properties.Type.eq(type),
                GDAOUserSelectedEntityDao.Properties.Subtype.eq(subtype)
        );

        // Deleting without detaching leaves any cached entity objects in the session as they are.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

        // This runs after the row delete so the remaining-selection check no longer counts the row
        // just removed.
        deleteFromBaseTable(daoSession, id, type);

        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE");
    }

    public static void delete(Context context, DaoSession daoSession, UserSelectable userSelectable, int subtype) {
        if (userSelectable == null) {
            return;
        }

        delete(context, daoSession, userSelectable.getObjectId(), userSelectable.getSelectedEntityType(), subtype);
    }

    // Removes the base-table row once no user selection references the object anymore
    private static void deleteFromBaseTable(DaoSession daoSession, Long objectId, int type) {
        // The check ignores subtype, so an object that is still a favorite keeps its base-table
        // row when its recent entry is removed.
        if (!isUserSelectedEntity(daoSession, objectId, type)) {
            switch (type) {
                case UserSelectedEntity.TYPE_MUSIC:
                    Music.delete(daoSession, objectId);
                    break;
                case UserSelectedEntity.TYPE_PODCAST:
                    Podcast.delete(daoSession, objectId);
                    break;
                case UserSelectedEntity.TYPE_CUSTOM_RADIO:
                    CustomRadio.delete(daoSession, objectId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * getAll returns newest first, so the last item is the oldest. Only one row is removed per
     * call, so a list that is already two or more over the limit shrinks by one each time.
     */
    private static void deleteOlder(Context context, DaoSession daoSession, int type, int subtype, int keepHowMany) {
        List<UserSelectedEntity> items = getAll(daoSession, subtype, new int[]{type});
        if (items == null) {
            return;
        }

        if (items.size() > keepHowMany) {
            UserSelectedEntity olderItem = items.get(items.size() - 1);
            delete(context, daoSession, olderItem.getId(), olderItem.getType(), subtype);
        }
    }

    /**
     * Removes every row of this subtype across all types, then cleans up base tables once per
     * removed row, and sends a single event at the end.
     */
    public static void deleteAll(Context context, DaoSession daoSession, int subtype) {
        QueryBuilder<GDAOUserSelectedEntity> queryBuilder = daoSession.getGDAOUserSelectedEntityDao().queryBuilder().where(
                GDAOUserSelectedEntityDao.Properties.Subtype.eq(subtype)
        );

        // The rows are read before the bulk delete because their ids and types are needed for the
        // base-table cleanup afterwards.
        List<GDAOUserSelectedEntity> allEntities = queryBuilder.list();
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

        for (GDAOUserSelectedEntity userSelectedEntity : allEntities) {
            deleteFromBaseTable(daoSession, userSelectedEntity.getId(), userSelectedEntity.getType());
        }

        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE");
    }

    /**
     * Same as the subtype-only version, but limited to one type, so other types keep their rows of
     * this subtype.
     */
    public static void deleteAll(Context context, DaoSession daoSession, int type, int subtype) {
        QueryBuilder<GDAOUserSelectedEntity> queryBuilder = daoSession.getGDAOUserSelectedEntityDao().queryBuilder().where(
                GDAOUserSelectedEntityDao.Properties.Type.eq(type),
                GDAOUserSelectedEntityDao.Properties.Subtype.eq(subtype)
        );

        final List<GDAOUserSelectedEntity> allEntities = queryBuilder.list();
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

        for (GDAOUserSelectedEntity userSelectedEntity : allEntities) {
            deleteFromBaseTable(daoSession, userSelectedEntity.getId(), userSelectedEntity.getType());
        }

        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE");
    }

    public static void deleteAllFavorites(Context context, DaoSession daoSession) {
        deleteAll(context, daoSession, SUBTYPE_FAVORITE);
    }

    public static void deleteFavorite(Context context, DaoSession daoSession, UserSelectable userSelectable) {
        delete(context, daoSession, userSelectable, SUBTYPE_FAVORITE);
    }

    /**
     * The local row is removed first, then API.removeFavorite is called with the same selectable.
     */
    public static void deleteFavoriteAndSync(Context context, DaoSession daoSession, String api_key, UserSelectable userSelectable) {
        delete(context, daoSession, userSelectable, SUBTYPE_FAVORITE);
        API.removeFavorite(daoSession, api_key, userSelectable);
    }

    public static void removeRecent(Context context, DaoSession daoSession, UserSelectable userSelectable) {
        delete(context, daoSession, userSelectable, SUBTYPE_RECENT);
    }

    /**
     * Counts favorite rows of every type together.
     */
    public static long getFavoriteCount(DaoSession daoSession) {
        QueryBuilder<GDAOUserSelectedEntity> queryBuilder = daoSession.getGDAOUserSelectedEntityDao().queryBuilder().where(
                GDAOUserSelectedEntityDao.Properties.Subtype.eq(SUBTYPE_FAVORITE)
        );

        return queryBuilder.buildCount().count();
    }

    /**
     * Returns rows of one subtype whose type is any of the given codes, newest first. The int
     * codes are boxed into an Object array for the in() condition.
     */
    public static List<UserSelectedEntity> getAll(DaoSession daoSession, int subtype, int[] types) {
        Object[] typesAsObject = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            typesAsObject[i] = types[i];
        }
        QueryBuilder<GDAOUserSelectedEntity> queryBuilder = daoSession.getGDAOUserSelectedEntityDao().queryBuilder().where(
                GDAOUserSelectedEntityDao.Properties.Subtype.eq(subtype),
                GDAOUserSelectedEntityDao.Properties.Type.in(typesAsObject)
        ).orderAsc(GDAOUserSelectedEntityDao.Properties.Timestamp);
        // Sorting ascending and then reversing gives newest first: timestamps 100, 300, 200 sort
        // to 100, 200, 300 and come back as 300, 200, 100. Lists.reverse returns a reversed view
        // of the converted list.
        return Lists.reverse(convertList(queryBuilder.list()));
    }

    /**
     * A null selectable gives false without running a query.
     */
    public static boolean isUserSelectedEntity(DaoSession daoSession, UserSelectable userSelectable, int subtype) {
        return (userSelectable != null) && isUserSelectedEntity(daoSession, userSelectable.getObjectId(), userSelectable.getSelectedEntityType(), subtype);
    }

    /**
     * True when at least one row matches id, type and subtype together.
     */
    public static boolean isUserSelectedEntity(DaoSession daoSession, long id, int type, int subtype) {
        QueryBuilder<GDAOUserSelectedEntity> queryBuilder = daoSession.getGDAOUserSelectedEntityDao().queryBuilder().where(
                GDAOUserSelectedEntityDao.Properties.Id.eq(id),
                GDAOUserSelectedEntityDao.Properties.Type.eq(type),
                GDAOUserSelectedEntityDao.Properties.Subtype.eq(subtype)
        );

        return (queryBuilder.buildCount().count() > 0);
    }

    /**
     * Matches on id and type only, so a row of any subtype counts; deleteFromBaseTable relies on
     * this.
     */
    public static boolean isUserSelectedEntity(DaoSession daoSession, long id, int type) {
        QueryBuilder<GDAOUserSelectedEntity> queryBuilder = daoSession.getGDAOUserSelectedEntityDao().queryBuilder().where(
                GDAOUserSelectedEntityDao.Properties.Id.eq(id),
                GDAOUserSelectedEntityDao.Properties.Type.eq(type)
        );

        return (queryBuilder.buildCount().count() > 0);
    }

    public static boolean isFavorite(DaoSession daoSession, UserSelectable userSelectable) {
        return isUserSelectedEntity(daoSession, userSelectable, SUBTYPE_FAVORITE);
    }

    public static boolean isRecent(DaoSession daoSession, UserSelectable userSelectable) {
        return isUserSelectedEntity(daoSession, userSelectable, SUBTYPE_RECENT);
    }

    /**
     * @return true if the entity was added to the favorites and false if it was removed from them.
     */
    public static boolean toggleAsFavoriteAndSync(Context context, DaoSession daoSession, String api_key, UserSelectable userSelectable) {
        // The choice rests only on the local database, so the API call that follows always matches
        // the local change just made.
        if (isFavorite(daoSession, userSelectable)) {
            deleteFavoriteAndSync(context, daoSession, api_key, userSelectable);
            return false;
        } else {
            createFavoriteAndSync(context, daoSession, api_key, userSelectable);
            return true;
        }
    }

    /**
     * A null list gives null and null entries are skipped, so the result may be shorter than the
     * source.
     */
    private static List<UserSelectedEntity> convertList(List<GDAOUserSelectedEntity> source) {
        if (source == null) {
            return null;
        }

        final ArrayList<UserSelectedEntity> items = new ArrayList<>();
        for (GDAOUserSelectedEntity current : source) {
            if (current != null) {
                items.add(new UserSelectedEntity(current));
            }
        }

        return items;
    }

    /**
     * Looks up the full object by this row's id in the table its type code points to. Any other
     * type code, including TYPE_BUNDLED_MUSIC and TYPE_LOCAL_MUSIC, throws an Error rather than
     * returning null.
     */
    public UserSelectable getObject(DaoSession daoSession) {
        switch (getType()) {
            case TYPE_RADIO:
                return Radio.get(daoSession, getId());
            case TYPE_PODCAST:
                return Podcast.get(daoSession, getId());
            case TYPE_MUSIC:
                return Music.get(daoSession, getId());
            case TYPE_CUSTOM_RADIO:
                return CustomRadio.get(daoSession, getId());
            default:
                throw new Error("Unsupported type!");
        }
    }

    public long getId() {
        return mDbUserSelectedEntity.getId();
    }

    public int getSubtype() {
        return mDbUserSelectedEntity.getSubtype();
    }

    public long getTimestamp() {
        return mDbUserSelectedEntity.getTimestamp();
    }

    public int getType() {
        return mDbUserSelectedEntity.getType();
    }

    /**
     * These predicates compare the wrapped row's stored codes with the constants above.
     */
    public boolean isBundledMusic() {
        return getType() == TYPE_BUNDLED_MUSIC;
    }

    public boolean isCustomRadio() {
        return getType() == TYPE_CUSTOM_RADIO;
    }

    public boolean isFavorite() {
        return getSubtype() == SUBTYPE_FAVORITE;
    }

    public boolean isMusic() {
        return getType() == TYPE_MUSIC;
    }

    public boolean isPodcast() {
        return getType() == TYPE_PODCAST;
    }

    public boolean isRadio() {
        return getType() == TYPE_RADIO;
    }

    public boolean isRecent() {
        return getSubtype() == SUBTYPE_RECENT;
    }

    /**
     * Changes only the wrapped row object held in memory.
     */
    public void setId(long id) {
        mDbUserSelectedEntity.setId(id);
    }

    public void setType(int type) {
        mDbUserSelectedEntity.setType(type);
    }

    /**
     * Codes without a string form, such as TYPE_SONG_HISTORY (4) or TYPE_NONE (-1), fall through
     * the switch and return null.
     */
    public static String translateTypeIntToString(int type) {
        switch (type) {
            case UserSelectedEntity.TYPE_CUSTOM_RADIO:
                return UserSelectedEntity.STR_TYPE_CUSTOM_RADIO;
            case UserSelectedEntity.TYPE_RADIO:
                return UserSelectedEntity.STR_TYPE_RADIO;
            case UserSelectedEntity.TYPE_MUSIC:
                return UserSelectedEntity.STR_TYPE_MUSIC;
            case UserSelectedEntity.TYPE_BUNDLED_MUSIC:
                return UserSelectedEntity.STR_TYPE_BUNDLED_MUSIC;
            case UserSelectedEntity.TYPE_PODCAST:
                return UserSelectedEntity.STR_TYPE_PODCAST;
        }

        return null;
    }
}
