/*
 * Wraps a greenDAO radio row as a Playable and provides static queries that load radios for
 * cities, countries, genres, states, radio lists, nearby coordinates, related genres and name
 * searches. Most list queries keep only radios whose hidden flag is false, sort by ord ascending,
 * and pass the entity list through convertList. getClosest runs raw SQL over radios joined to
 * cities, then loads each entity by id and attaches the city name, plus any frequency, as a
 * subtitle. Instance getters and setters read and write the wrapped entity directly, and equality
 * and hashing use only the radio id.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;
import android.database.Cursor;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenre;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetailDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream;
import com.garlano.mytuner.dataprovider.helpers.StringHelpers;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.CloseableListIterator;
import de.greenrobot.dao.query.Join;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A radio wrapper class to use instead of the GDAORadio entity directly.
 */
public class Radio extends Playable {

    /**
     * Entity behind every getter and setter, so a setter call changes what later getters on this
     * wrapper return.
     */
    private final GDAORadio mDbRadio;
    /**
     * Subtitle set only by getClosest; when it is non-null and non-empty, getSubTitle returns it
     * instead of the entity's own subtitle.
     */
    private final String    mCustomSubtitle;

    private Radio(GDAORadio dbRadio, String customSubtitle) {
        mDbRadio = dbRadio;
        mCustomSubtitle = customSubtitle;
    }

    private Radio(GDAORadio dbRadio) {
        this(dbRadio, null);
    }

    /**
     * Returns null for a null input and an empty list for an empty one, skips null elements, and
     * keeps the input order.
     */
    public static List<Radio> convertList(List<GDAORadio> radios) {
        if (radios == null)
            return null;

        List<Radio> newRadios = new ArrayList<>();

        for (GDAORadio radio : radios)
            if (radio != null)
                newRadios.add(new Radio(radio));

        return newRadios;
    }


    /**
     * Static query methods
     */

    public static Radio get(DaoSession daoSession, long radioId) {
        // A missing row gives null from loadByRowId, which is passed on as a null Radio rather
        // than a wrapper around nothing.
        GDAORadio dbRadio = daoSession.getGDAORadioDao().loadByRowId(radioId);
        return dbRadio != null ? new Radio(dbRadio) : null;
    }

    public static List<Radio> getAll(DaoSession daoSession) {
        QueryBuilder<GDAORadio> queryBuilder = daoSession.getGDAORadioDao().queryBuilder();
        // No limit: every visible radio is returned, lowest ord first.
        queryBuilder.where(GDAORadioDao.Properties.Hidden.eq(false)).orderAsc(GDAORadioDao.Properties.Ord);

        return convertList(queryBuilder.list());
    }

    public static List<Radio> getAllForCity(DaoSession daoSession, long city) {
        // distinct() is needed because the city join yields one row per matching radios_cities
        // link, so a radio linked to the same city twice would otherwise be listed twice.
        QueryBuilder<GDAORadio> queryBuilder = daoSession.getGDAORadioDao().queryBuilder().distinct();
        queryBuilder.where(GDAORadioDao.Properties.Hidden.eq(false)).orderAsc(GDAORadioDao.Properties.Ord);

        // Joins the radio's primary key to the link table's radio column; the where filters the
        // joined link rows, not the radio table.
        queryBuilder.join(GDAORadioCity.class, GDAORadioCityDao.Properties.Radio)
                .where(GDAORadioCityDao.Properties.City.eq(city));

        return convertList(queryBuilder.list());
    }

    public static List<Radio> getAllForCountry(DaoSession daoSession, long country) {
        QueryBuilder<GDAORadio> queryBuilder = daoSession.getGDAORadioDao().queryBuilder();
        // Country is a column on the radio itself, so no join or distinct is needed here.
        queryBuilder.where(GDAORadioDao.Properties.Country.eq(country)).where(GDAORadioDao.Properties.Hidden.eq(false));
        queryBuilder.orderAsc(GDAORadioDao.Properties.Ord);

        return convertList(queryBuilder.list());
    }

    public static List<Radio> getAllForGenre(DaoSession daoSession, long genre) {
        QueryBuilder<GDAORadio> queryBuilder = daoSession.getGDAORadioDao().queryBuilder().distinct();
        queryBuilder.where(GDAORadioDao.Properties.Hidden.eq(false)).orderAsc(GDAORadioDao.Properties.Ord);

        // A radio with several genre links still appears once for a given genre because of the
        // distinct() above.
        queryBuilder.join(GDAORadioDao.Properties.Id, GDAORadioGenre.class, GDAORadioGenreDao.Properties.Radio)
                .where(GDAORadioGenreDao.Properties.Genre.eq(genre));

        return convertList(queryBuilder.list());
    }

    public static List<Radio> getAllForGenreInCountry(DaoSession daoSession, long country, long genre) {
        QueryBuilder<GDAORadio> queryBuilder = daoSession.getGDAORadioDao().queryBuilder().distinct();
        queryBuilder.where(GDAORadioDao.Properties.Country.eq(country))
                .where(GDAORadioDao.Properties.Hidden.eq(false))
                .orderAsc(GDAORadioDao.Properties.Ord);

        queryBuilder.join(GDAORadioDao.Properties.Id, GDAORadioGenre.class, GDAORadioGenreDao.Properties.Radio)
                .where(GDAORadioGenreDao.Properties.Genre.eq(genre));

        return convertList(queryBuilder.list());
    }

    /**
     * Runs in two steps: first it maps each radio id in the list to its rank, then it loads those
     * radios by id. If a radio id appears twice in the list details, the later row's rank replaces
     * the earlier one in the map.
     */
    public static List<Radio> getAllForRadioList(DaoSession daoSession, long radioList) {
        Map<Long, Long> radioRanks = new HashMap<>();

        QueryBuilder<GDAORadioListDetail> queryBuilder = daoSession.getGDAORadioListDetailDao().queryBuilder();
        queryBuilder.where(GDAORadioListDetailDao.Properties.Radio_list.eq(radioList));

        CloseableListIterator<GDAORadioListDetail> iterator = queryBuilder.listIterator();
        while (iterator.hasNext()) {
            GDAORadioListDetail listDetail = iterator.next();
            radioRanks.put(listDetail.getRadio(), listDetail.getRank());
        }

        QueryBuilder<GDAORadio> query2Builder = daoSession.getGDAORadioDao().queryBuilder();
        // Neither the hidden filter nor an ORDER BY is applied here, so the list order is whatever
        // the database returns for the IN query.
        query2Builder.where(GDAORadioDao.Properties.Id.in(radioRanks.keySet().toArray()));

        CloseableListIterator<GDAORadio> iterator2 = query2Builder.listIterator();
        List<Radio> radios = new ArrayList<>();
        while (iterator2.hasNext()) {
            GDAORadio radio = iterator2.next();
            // Overwrites the entity's ord in memory with the list rank, so getOrd and getRank then
            // report that rank; e.g. detail row (radio 7, rank 2) makes radio 7 report 2.
            radio.setOrd(radioRanks.get(radio.getId()));
            radios.add(new Radio(radio));
        }

        return radios;
    }

    public static List<Radio> getAllForState(DaoSession daoSession, long state) {
        // A limit of -1 means no limit.
        return getAllForState(daoSession, state, -1);
    }

    public static List<Radio> getAllForState(DaoSession daoSession, long state, int limit) {
        QueryBuilder<GDAORadio> queryBuilder = daoSession.getGDAORadioDao().queryBuilder().distinct();
        queryBuilder.where(GDAORadioDao.Properties.Hidden.eq(false)).orderAsc(GDAORadioDao.Properties.Ord);

        if (limit != -1) {
            queryBuilder.limit(limit);
        }

        // Chains two joins, radio to radios_cities to city, so the state filter applies to the
        // city row; the raw Join cast is needed to pass the first join as the source of the
        // second.
        Join<GDAORadio, GDAORadioCity> radioCityJoin = queryBuilder.join(GDAORadioCity.class, GDAORadioCityDao.Properties.Radio);
        queryBuilder.join((Join) radioCityJoin, GDAORadioCityDao.Properties.City, GDAOCity.class, GDAOCityDao.Properties.Id)
                .where(GDAOCityDao.Properties.State.eq(state));

        return convertList(queryBuilder.list());
    }

    public static List<Radio> getClosest(DaoSession daoSession, double latitude, double longitude, int limit) {
        // Look up to 20 degrees away:
        double maxLat = latitude + 20f;
        if (maxLat > 90f)
            maxLat = 90f;
        double minLat = latitude - 20f;
        if (minLat < -90f)
            minLat = -90f;

        double maxLon = longitude + 20f;
        double minLon = longitude - 20f;

        // Longitude wraps instead; e.g. longitude 170 gives maxLon 190, which becomes -170, and
        // minLon 150, so minLon > maxLon. Only one bound can wrap because the range is 40 degrees
        // wide.
        if (maxLon > 180f)
            maxLon -= 360f;
        if (minLon < -180f)
            minLon += 360f;

        // Across the antimeridian the longitude range wraps, so either bound may match
        String longitudeJoin = minLon > maxLon ? " OR " : " AND ";

        // Squared cosine of the latitude scales the squared longitude gap in the ORDER BY; at 60
        // degrees cos is 0.5, so one degree of longitude weighs a quarter as much as one degree of
        // latitude.
        double widthCorrection = Math.pow(Math.cos(Math.toRadians(latitude)), 2);
        // Returns one row per radio-city pair, with the city name plus " - frequency" when the
        // frequency is not empty. Parameters ?5 and ?6 are each used twice. LIMIT counts pairs, so
        // a radio in several nearby cities takes several slots and the deduplicated result can be
        // shorter than limit.
        Cursor queryCursor = daoSession.getDatabase().rawQuery("SELECT r.id, c.name || CASE WHEN rc.frequency!='' THEN ' - ' || rc.frequency ELSE '' END\n" +
                        "FROM radio r\n" +
                        "INNER JOIN radios_cities rc ON rc.radio=r.id\n" +
                        "INNER JOIN city c ON rc.city=c.id\n" +
                        "WHERE NOT r.hidden\n" +
                        "    AND c.latitude>?1\n" +
                        "    AND c.latitude<?2\n" +
                        "    AND (c.longitude>?3" + longitudeJoin + "c.longitude<?4)\n" +
                        "ORDER BY (ABS(?5-c.latitude) * ABS(?5-c.latitude)) + (ABS(?6-c.longitude) * ABS(?6-c.longitude)) * ?7 ASC, r.ord ASC\n" +
                        "LIMIT ?8",

                new String[]{String.valueOf(minLat),
                        String.valueOf(maxLat),
                        String.valueOf(minLon),
                        String.valueOf(maxLon),
                        String.valueOf(latitude),
                        String.valueOf(longitude),
                        String.valueOf(widthCorrection),
                        String.valueOf(limit)});

        // Reusable query by id; the id parameter is set for each row of the cursor.
        QueryBuilder<GDAORadio> queryBuilder = daoSession.getGDAORadioDao().queryBuilder();
        // The 0 is only a placeholder; parameter 0 is replaced with each cursor row's id before
        // the query runs.
        queryBuilder.where(GDAORadioDao.Properties.Id.eq(0));
        Query<GDAORadio> queryR = queryBuilder.build();

        queryCursor.moveToFirst();
        // The set drops repeats by id (see equals); add keeps the first, nearest occurrence and
        // its subtitle and ignores later ones.
        Set<Radio> uniqueRadios = new LinkedHashSet<>();
        while (!queryCursor.isAfterLast()) {
            Long radioId = queryCursor.getLong(0);
            String subTitle = queryCursor.getString(1);

            queryR.setParameter(0, radioId);
            // unique() returns null when no radio has that id, and such rows are skipped.
            GDAORadio dbRadio = queryR.unique();
            if (dbRadio != null) {
                uniqueRadios.add(new Radio(dbRadio, subTitle));
            }
            queryCursor.moveToNext();
        }

        // The cursor is closed only after the loop has read every row.
        queryCursor.close();

        return new ArrayList<>(uniqueRadios);
    }

    /**
     * Collects the given radio's genres, then finds visible radios in countryGUID, other than the
     * given radio, that share any of those genres.
     */
    public static List<Radio> getRelated(DaoSession daoSession, long radioGUID, long countryGUID, int limit) {
        List<Long> genreIds = new ArrayList<>();
        QueryBuilder<GDAORadioGenre> queryBuilder2 = daoSession.getGDAORadioGenreDao().queryBuilder();
        queryBuilder2.where(GDAORadioGenreDao.Properties.Radio.eq(radioGUID));
        List<GDAORadioGenre> list = queryBuilder2.list();

        for (GDAORadioGenre radioGenre : list) {
            genreIds.add(radioGenre.getGenre());
        }

        QueryBuilder<GDAORadio> queryBuilder = daoSession.getGDAORadioDao().queryBuilder().distinct();
        // The raw "<>?" condition excludes the source radio by id; the limit applies after
        // distinct, so radios sharing several genres count once.
        queryBuilder.where(GDAORadioDao.Properties.Hidden.eq(false),
                new WhereCondition.PropertyCondition(GDAORadioDao.Properties.Id, "<>?", radioGUID),
                GDAORadioDao.Properties.Country.eq(countryGUID)).
                orderAsc(GDAORadioDao.Properties.Ord).
                limit(limit);

        queryBuilder.join(GDAORadioDao.Properties.Id, GDAORadioGenre.class, GDAORadioGenreDao.Properties.Radio)
                .where(GDAORadioGenreDao.Properties.Genre.in(genreIds.toArray()));

        return convertList(queryBuilder.list());
    }

    public static List<Radio> getTop(DaoSession daoSession, int limit) {
        // The limit is passed straight to the query builder with no check for -1.
        QueryBuilder<GDAORadio> queryBuilder = daoSession.getGDAORadioDao().queryBuilder();
        queryBuilder.where(GDAORadioDao.Properties.Hidden.eq(false)).orderAsc(GDAORadioDao.Properties.Ord);
        queryBuilder.limit(limit);

        return convertList(queryBuilder.list());
    }

    public static List<Radio> getTopForCountry(DaoSession daoSession, long country, int limit) {
        QueryBuilder<GDAORadio> queryBuilder = daoSession.getGDAORadioDao().queryBuilder();
        queryBuilder.where(GDAORadioDao.Properties.Country.eq(country)).
                where(GDAORadioDao.Properties.Hidden.eq(false)).
                orderAsc(GDAORadioDao.Properties.Ord);
        // As with getAllForState, -1 means no limit.
        if (limit != -1) {
            queryBuilder.limit(limit);
        }

        return convertList(queryBuilder.list());
    }

    public static List<Radio> getTopForNearestState(DaoSession daoSession, long country, Double lat, Double lon) {
        return getTopForNearestState(daoSession, country, lat, lon, -1);
    }

    public static List<Radio> getTopForNearestState(DaoSession daoSession, long country, Double lat, Double lon, int limit) {
        Country countryObj = Country.getById(daoSession, country);

        // A state-level list is used only when the country uses states, both coordinates are
        // given, and the closest city lies in this same country; e.g. a closest city across the
        // border falls back to the country-wide list.
        if (countryObj != null && countryObj.getUseStates() && lat != null && lon != null) {
            City closestCity = City.getClosest(daoSession, lat.doubleValue(), lon.doubleValue());

            if (closestCity != null && closestCity.getCountry() == country)
                return getAllForState(daoSession, closestCity.getState(), limit);
        }

        // Was none found, return by country:
        return getTopForCountry(daoSession, country, limit);
    }

    public static List<Radio> searchForString(DaoSession daoSession, String query) {
        // Country 0 fails the country > 0 test, so no country is ranked first.
        return searchForString(daoSession, query, 0);
    }

    /**
     * Returns null for a null or empty query. Each whitespace-separated word becomes its own
     * whereOr, and greenDAO ANDs those groups, so every word must appear in the name.
     */
    public static List<Radio> searchForString(DaoSession daoSession, String query, long country) {
        if (query == null || query.isEmpty())
            return null;

        String[] queryParts = query.split("\\s+");

        QueryBuilder<GDAORadio> queryBuilder = daoSession.getGDAORadioDao().queryBuilder();
        queryBuilder.where(GDAORadioDao.Properties.Hidden.eq(false));

        if (country > 0) {
            // Sorts radios of the given country first, then by ord; T is the alias greenDAO gives
            // the radio table in its SELECT.
            String countryOrdering = String.format(Locale.US, "CASE WHEN T.country=%d THEN 1 ELSE 0 END DESC", Long.valueOf(country));
            queryBuilder.orderRaw(countryOrdering);
        }
        queryBuilder.orderAsc(GDAORadioDao.Properties.Ord);

        Property sqlColumn = GDAORadioDao.Properties.Name;
        for (String queryPart : queryParts) {
            // Apostrophes are stripped before the word is put into a LIKE pattern.
            String cleaned = queryPart.replaceAll("'", "");

            String value = String.format("%%%s%%", cleaned);
            String valueWithoutAccents = String.format("%%%s%%", StringHelpers.removeAccents(cleaned));

            // Matches either the word as typed or its accent-free form; e.g. "café" matches names
            // containing "café" or "cafe". A leading space makes an empty first word, whose "%%"
            // pattern matches any non-null name.
            queryBuilder.whereOr(sqlColumn.like(value), sqlColumn.like(valueWithoutAccents));
        }

        return convertList(queryBuilder.list());
    }


    /**
     * Object methods
     */

    @Override
    public boolean equals(Object o) {
        // Two wrappers are equal when their ids match, consistent with hashCode, which makes the
        // deduplication in getClosest work.
        return o instanceof Radio && getId() == ((Radio) o).getId();
    }

    public long getCountry() {
        return mDbRadio.getCountry();
    }

    /**
     * No file descriptor or offsets are provided; the stream URLs come from getUrls.
     */
    @Override
    public FileDescriptor getFileDescriptor(Context context) {
        return null;
    }

    @Override
    public long getFileDescriptorLength() {
        return -1;
    }

    @Override
    public long getFileDescriptorOffset() {
        return -1;
    }

    public String getGeolocationCodes() {
        return mDbRadio.getGeolocation_codes();
    }

    public boolean getHasMetadata() {
        return mDbRadio.getHas_metadata();
    }

    public boolean getHidden() {
        return mDbRadio.getHidden();
    }

    public long getId() {
        return mDbRadio.getId();
    }

    public boolean getIgnoreMetadata() {
        return mDbRadio.getIgnore_metadata();
    }

    /**
     * With fixedSize, every "/radios/" segment is replaced, e.g. ".../radios/12.png" becomes
     * ".../tvos_radios/12.png"; a null URL passes through unchanged.
     */
    @Override
    public String getImageURL(boolean fixedSize) {
        String imageURL = getImageUrl();
        if (imageURL != null && fixedSize) {
            imageURL = imageURL.replace("/radios/", "/tvos_radios/");
        }

        return imageURL;
    }

    /**
     * The size argument is ignored; only fixedSize affects the result.
     */
    @Override
    public String getImageURL(boolean fixedSize, int size) {
        return getImageURL(fixedSize);
    }

    public String getImageUrl() {
        return mDbRadio.getImage_url();
    }

    @Override
    public Boolean getLoading() {
        return null;
    }

    @Override
    public Music getMusic() {
        return null;
    }

    public String getName() {
        return mDbRadio.getName();
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    @Override
    public String getObjectName() {
        return null;
    }

    public long getOrd() {
        return mDbRadio.getOrd();
    }

    @Override
    public int getPlayerTypeFlags() {
        return 0;
    }

    /**
     * Rank is the entity's ord, which getAllForRadioList overwrites with the list rank.
     */
    @Override
    public long getRank() {
        return getOrd();
    }

    @Override
    public String getSearchString() {
        return getName();
    }

    @Override
    public int getSelectedEntityType() {
        return 0;
    }

    public String getStatus() {
        return mDbRadio.getStatus();
    }

    @Override
    public CharSequence getSubTitle(Context context) {
        // Precedence: a non-empty custom subtitle, else the entity's subtitle for the context,
        // else an empty string.
        return mCustomSubtitle != null && !mCustomSubtitle.isEmpty() ? mCustomSubtitle : (mDbRadio != null ? mDbRadio.getSubtitle(context) : "");
    }

    @Override
    public CharSequence getTitle(Context context) {
        return getName();
    }

    @Override
    public List<StreamWrapper> getUrls() {
        // Clearing the cached stream list makes the next getGDAOStreamList call read the streams
        // from the database again, so each call sees current rows.
        mDbRadio.resetGDAOStreamList();
        List<GDAOStream> streams = mDbRadio.getGDAOStreamList();

        List<StreamWrapper> urls = new ArrayList<>();
        if (streams != null) {
            for (GDAOStream stream : streams) {
                // Each stream's URL string is produced by the stream entity's own method, then
                // wrapped together with the stream id.
                String deobfuscatedStreamUrl = stream.deObfuscate();
                URLWrapper wrapper = new URLWrapper(deobfuscatedStreamUrl);
                urls.add(new StreamWrapper(stream.getId(), wrapper));
            }
        }
        return urls;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getId()).hashCode();
    }

    @Override
    public void isLoading(boolean isLoading) {

    }

    @Override
    public boolean isPausable() {
        return false;
    }

    public void setCountry(Long country) {
        mDbRadio.setCountry(country);
    }

    public void setHasMetadata(Boolean hasMetadata) {
        mDbRadio.setHas_metadata(hasMetadata);
    }

    public void setHidden(Boolean hidden) {
        mDbRadio.setHidden(hidden);
    }

    /**
     * The id drives equals and hashCode, so changing it on a wrapper that is already in a hashed
     * set or map stops it from being found there.
     */
    public void setId(long id) {
        mDbRadio.setId(id);
    }

    public void setImageUrl(String imageUrl) {
        mDbRadio.setImage_url(imageUrl);
    }

    public void setName(String name) {
        mDbRadio.setName(name);
    }

    /**
     * Ord is both the sort key used by the queries and the value getRank returns.
     */
    public void setOrd(Long ord) {
        mDbRadio.setOrd(ord);
    }
}
