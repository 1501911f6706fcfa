/*
 * Binds the AlarmTimer model to a Realm table named class_AlarmTimer by subclassing it and
 * overriding every getter and setter, so values are read from and written to a stored row rather
 * than Java fields. Schema work happens in two static steps: initTable creates the twenty columns
 * with a searchable primary key on id, and validateTable checks an existing table and fills the
 * static column indices that every accessor reads. validateTable must run before any accessor is
 * used, since until then every index holds its default of zero. copyOrUpdate turns a plain
 * AlarmTimer into a row-backed one, either by overwriting the row with the same id or by creating
 * a new row. equals and hashCode compare storage location, not field values.
 */
package io.realm;

import com.garlano.mytuner.dataprovider.myAlarm.AlarmTimer;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row-backed AlarmTimer. Each instance relies on the inherited realm and row references, which
 * copyOrUpdate assigns or realm.createObject provides. Every accessor delegates to row using one
 * of the static column indices below.
 */
public class AlarmTimerRealmProxy extends AlarmTimer
    implements RealmObjectProxy {

    /**
     * Map from field name to column position. It stays null until validateTable runs, and each
     * validateTable call replaces it with a new map, so getColumnIndices returns null before the
     * first validation.
     */
    private static Map<String, Long> columnIndices;
    /**
     * Column positions for each field, shared by all instances of this class. They are set only by
     * validateTable, by looking up each column name. If a table has its columns in a different
     * order, these values follow the names, so accessors still reach the right column.
     */
    private static long INDEX_ID;
    private static long INDEX_MENABLE;
    private static long INDEX_MLABEL;
    private static long INDEX_MTIMEHOUR;
    private static long INDEX_MTIMEMINUTE;
    private static long INDEX_MTIMESECOND;
    private static long INDEX_MTIMERDAY;
    private static long INDEX_MSOUNDTYPE;
    private static long INDEX_MSOUNDTYPEID;
    private static long INDEX_MRINGTONE;
    private static long INDEX_MRINGTONEID;
    private static long INDEX_MMICFILENAME;
    private static long INDEX_MVOLUME;
    private static long INDEX_MINCREASEVOLUME;
    private static long INDEX_MTOTALTIME;
    private static long INDEX_MVIBRATION;
    private static long INDEX_MFLASH;
    private static long INDEX_MLIGTHSHOW;
    private static long INDEX_MISDEMO;
    private static long INDEX_MCOUNTRYCODE;

    /**
     * Field names in the same order as the columns added in initTable. validateTable walks this
     * list to confirm that every name exists in the table and to record its index.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The list is filled once in the static initializer and then wrapped as unmodifiable, so
        // later code can iterate it but cannot change the expected schema.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("mEnable");
        fieldNames.add("mLabel");
        fieldNames.add("mTimeHour");
        fieldNames.add("mTimeMinute");
        fieldNames.add("mTimeSecond");
        fieldNames.add("mTimerDay");
        fieldNames.add("mSoundType");
        fieldNames.add("mSoundTypeId");
        fieldNames.add("mRingTone");
        fieldNames.add("mRingToneId");
        fieldNames.add("mMicFileName");
        fieldNames.add("mVolume");
        fieldNames.add("mIncreaseVolume");
        fieldNames.add("mTotalTime");
        fieldNames.add("mVibration");
        fieldNames.add("mFlash");
        fieldNames.add("mLigthShow");
        fieldNames.add("mIsDemo");
        fieldNames.add("mCountryCode");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Each accessor calls realm.checkIfValid before touching row, so the Realm's own validity
     * rules apply to every single read and write. The cast on getString adds nothing at runtime.
     */
    @Override
    public String getId() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_ID);
    }

    @Override
    public void setId(String value) {
        // Writes the primary key column directly. Nothing here checks whether another row already
        // uses the same id.
        realm.checkIfValid();
        row.setString(INDEX_ID, value);
    }

    @Override
    public boolean ismEnable() {
        // Boolean columns map one to one onto Java boolean. There is no null state, because the
        // column is read with getBoolean.
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_MENABLE);
    }

    @Override
    public void setmEnable(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_MENABLE, value);
    }

    @Override
    public String getmLabel() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_MLABEL);
    }

    @Override
    public void setmLabel(String value) {
        realm.checkIfValid();
        row.setString(INDEX_MLABEL, value);
    }

    @Override
    public int getmTimeHour() {
        realm.checkIfValid();
        // The column holds a long, and the cast keeps only the low 32 bits. For example, a stored
        // 4294967297 (2^32 + 1) reads back as 1. The setters only ever write int values, so this
        // can happen only for data written by other means.
        return (int) row.getLong(INDEX_MTIMEHOUR);
    }

    @Override
    public void setmTimeHour(int value) {
        realm.checkIfValid();
        // The int is widened to long for storage, so any int, including negatives such as -1,
        // round-trips unchanged through getmTimeHour.
        row.setLong(INDEX_MTIMEHOUR, value);
    }

    @Override
    public int getmTimeMinute() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_MTIMEMINUTE);
    }

    @Override
    public void setmTimeMinute(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_MTIMEMINUTE, value);
    }

    @Override
    public int getmTimeSecond() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_MTIMESECOND);
    }

    @Override
    public void setmTimeSecond(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_MTIMESECOND, value);
    }

    @Override
    public int getmTimerDay() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_MTIMERDAY);
    }

    @Override
    public void setmTimerDay(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_MTIMERDAY, value);
    }

    @Override
    public String getmSoundType() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_MSOUNDTYPE);
    }

    @Override
    public void setmSoundType(String value) {
        realm.checkIfValid();
        row.setString(INDEX_MSOUNDTYPE, value);
    }

    @Override
    public int getmSoundTypeId() {
        realm.checkIfValid();
        // The sound type id is stored as an INTEGER column, unlike the ring tone id below, which
        // is a STRING. A change to either Java type must also change its column type in initTable
        // and in validateTable.
        return (int) row.getLong(INDEX_MSOUNDTYPEID);
    }

    @Override
    public void setmSoundTypeId(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_MSOUNDTYPEID, value);
    }

    @Override
    public String getmRingTone() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_MRINGTONE);
    }

    @Override
    public void setmRingTone(String value) {
        realm.checkIfValid();
        row.setString(INDEX_MRINGTONE, value);
    }

    @Override
    public String getmRingToneId() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_MRINGTONEID);
    }

    @Override
    public void setmRingToneId(String value) {
        realm.checkIfValid();
        row.setString(INDEX_MRINGTONEID, value);
    }

    @Override
    public String getmMicFileName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_MMICFILENAME);
    }

    @Override
    public void setmMicFileName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_MMICFILENAME, value);
    }

    @Override
    public int getmVolume() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_MVOLUME);
    }

    @Override
    public void setmVolume(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_MVOLUME, value);
    }

    @Override
    public boolean ismIncreaseVolume() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_MINCREASEVOLUME);
    }

    @Override
    public void setmIncreaseVolume(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_MINCREASEVOLUME, value);
    }

    @Override
    public String getmTotalTime() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_MTOTALTIME);
    }

    @Override
    public void setmTotalTime(String value) {
        realm.checkIfValid();
        row.setString(INDEX_MTOTALTIME, value);
    }

    @Override
    public boolean ismVibration() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_MVIBRATION);
    }

    @Override
    public void setmVibration(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_MVIBRATION, value);
    }

    @Override
    public boolean ismFlash() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_MFLASH);
    }

    @Override
    public void setmFlash(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_MFLASH, value);
    }

    @Override
    public boolean ismLigthShow() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_MLIGTHSHOW);
    }

    @Override
    public void setmLigthShow(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_MLIGTHSHOW, value);
    }

    @Override
    public boolean ismIsDemo() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_MISDEMO);
    }

    @Override
    public void setmIsDemo(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_MISDEMO, value);
    }

    @Override
    public String getmCountryCode() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_MCOUNTRYCODE);
    }

    @Override
    public void setmCountryCode(String value) {
        realm.checkIfValid();
        row.setString(INDEX_MCOUNTRYCODE, value);
    }

    /**
     * Returns the class_AlarmTimer table, creating it and its columns when it does not exist yet.
     * An existing table is returned as found, with no check of its columns; that check is left to
     * validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if(!transaction.hasTable("class_AlarmTimer")) {
            // getTable is called here while the table is absent, and the twenty columns are then
            // added to the table it returns.
            table = transaction.getTable("class_AlarmTimer");
            // The order of these calls fixes the column positions, with id at 0 and mCountryCode
            // at 19, in the same order as FIELD_NAMES. Adding a column here also requires a
            // matching entry in FIELD_NAMES and a matching count change in validateTable.
            table.addColumn(ColumnType.STRING, "id");
            table.addColumn(ColumnType.BOOLEAN, "mEnable");
            table.addColumn(ColumnType.STRING, "mLabel");
            table.addColumn(ColumnType.INTEGER, "mTimeHour");
            table.addColumn(ColumnType.INTEGER, "mTimeMinute");
            table.addColumn(ColumnType.INTEGER, "mTimeSecond");
            table.addColumn(ColumnType.INTEGER, "mTimerDay");
            table.addColumn(ColumnType.STRING, "mSoundType");
            table.addColumn(ColumnType.INTEGER, "mSoundTypeId");
            table.addColumn(ColumnType.STRING, "mRingTone");
            table.addColumn(ColumnType.STRING, "mRingToneId");
            table.addColumn(ColumnType.STRING, "mMicFileName");
            table.addColumn(ColumnType.INTEGER, "mVolume");
            table.addColumn(ColumnType.BOOLEAN, "mIncreaseVolume");
            table.addColumn(ColumnType.STRING, "mTotalTime");
            table.addColumn(ColumnType.BOOLEAN, "mVibration");
            table.addColumn(ColumnType.BOOLEAN, "mFlash");
            table.addColumn(ColumnType.BOOLEAN, "mLigthShow");
            table.addColumn(ColumnType.BOOLEAN, "mIsDemo");
            table.addColumn(ColumnType.STRING, "mCountryCode");
            // A search index and a primary key are both put on id. validateTable later rejects a
            // table that lacks either one, and copyOrUpdate looks rows up through the primary key
            // column.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
        } else {
            table = transaction.getTable("class_AlarmTimer");
        }
        return table;
    }

    /**
     * Confirms that a stored table matches this model's shape and records the column indices. Any
     * mismatch throws RealmMigrationNeededException carrying the Realm's path, so none of the
     * later checks run once one fails.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_AlarmTimer")){
            throw new RealmMigrationNeededException(transaction.parent.path, "The AlarmTimer class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_AlarmTimer");
        // The column count must be exactly 20. A table with one extra column fails here just as
        // one with a missing column does.
        if(table.getColumnCount() != 20) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Field count does not match - expected 20 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Builds a map from column name to column type over positions 0 to 19. The count check
        // above guarantees that these positions exist.
        for (long i = 0; i < 20; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The static map is assigned before the names are checked. If a name is missing, the
        // exception leaves columnIndices holding only the names found before it.
        columnIndices = new HashMap<String, Long>();
        for(String fieldName : FIELD_NAMES) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 for an unknown name, and that is the only failure this
            // loop tests for.
            if(index == -1) {
                throw new RealmMigrationNeededException(transaction.parent.path, "Field '" + fieldName + "' not found for type AlarmTimer");
            }
            columnIndices.put(fieldName, index);
        }
        // These lookups run only after the loop has confirmed that every name exists, so none of
        // the indices can be -1.
        INDEX_ID = table.getColumnIndex("id");
        INDEX_MENABLE = table.getColumnIndex("mEnable");
        INDEX_MLABEL = table.getColumnIndex("mLabel");
        INDEX_MTIMEHOUR = table.getColumnIndex("mTimeHour");
        INDEX_MTIMEMINUTE = table.getColumnIndex("mTimeMinute");
        INDEX_MTIMESECOND = table.getColumnIndex("mTimeSecond");
        INDEX_MTIMERDAY = table.getColumnIndex("mTimerDay");
        INDEX_MSOUNDTYPE = table.getColumnIndex("mSoundType");
        INDEX_MSOUNDTYPEID = table.getColumnIndex("mSoundTypeId");
        INDEX_MRINGTONE = table.getColumnIndex("mRingTone");
        INDEX_MRINGTONEID = table.getColumnIndex("mRingToneId");
        INDEX_MMICFILENAME = table.getColumnIndex("mMicFileName");
        INDEX_MVOLUME = table.getColumnIndex("mVolume");
        INDEX_MINCREASEVOLUME = table.getColumnIndex("mIncreaseVolume");
        INDEX_MTOTALTIME = table.getColumnIndex("mTotalTime");
        INDEX_MVIBRATION = table.getColumnIndex("mVibration");
        INDEX_MFLASH = table.getColumnIndex("mFlash");
        INDEX_MLIGTHSHOW = table.getColumnIndex("mLigthShow");
        INDEX_MISDEMO = table.getColumnIndex("mIsDemo");
        INDEX_MCOUNTRYCODE = table.getColumnIndex("mCountryCode");

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'id'");
        } else if (columnTypes.get("id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'String' for field 'id'");
        }
        // The table's primary key must be the id column itself, not just any column.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Primary key not defined for field 'id'");
        }
        // The id column must also carry a search index, matching what initTable adds.
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Index not defined for field 'id'");
        }

        // Every remaining field follows the same pattern: a missing name throws, then a type
        // different from the one initTable uses throws.
        if (!columnTypes.containsKey("mEnable")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mEnable'");
        } else if (columnTypes.get("mEnable") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'boolean' for field 'mEnable'");
        }

        if (!columnTypes.containsKey("mLabel")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mLabel'");
        } else if (columnTypes.get("mLabel") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'String' for field 'mLabel'");
        }

        if (!columnTypes.containsKey("mTimeHour")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mTimeHour'");
        } else if (columnTypes.get("mTimeHour") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'int' for field 'mTimeHour'");
        }

        if (!columnTypes.containsKey("mTimeMinute")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mTimeMinute'");
        } else if (columnTypes.get("mTimeMinute") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'int' for field 'mTimeMinute'");
        }

        if (!columnTypes.containsKey("mTimeSecond")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mTimeSecond'");
        } else if (columnTypes.get("mTimeSecond") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'int' for field 'mTimeSecond'");
        }

        if (!columnTypes.containsKey("mTimerDay")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mTimerDay'");
        } else if (columnTypes.get("mTimerDay") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'int' for field 'mTimerDay'");
        }

        if (!columnTypes.containsKey("mSoundType")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mSoundType'");
        } else if (columnTypes.get("mSoundType") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'String' for field 'mSoundType'");
        }

        if (!columnTypes.containsKey("mSoundTypeId")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mSoundTypeId'");
        } else if (columnTypes.get("mSoundTypeId") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'int' for field 'mSoundTypeId'");
        }

        if (!columnTypes.containsKey("mRingTone")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mRingTone'");
        } else if (columnTypes.get("mRingTone") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'String' for field 'mRingTone'");
        }

        if (!columnTypes.containsKey("mRingToneId")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mRingToneId'");
        } else if (columnTypes.get("mRingToneId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'String' for field 'mRingToneId'");
        }

        if (!columnTypes.containsKey("mMicFileName")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mMicFileName'");
        } else if (columnTypes.get("mMicFileName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'String' for field 'mMicFileName'");
        }

        // mVolume is stored as INTEGER and is read back through an int cast in getmVolume.
        if (!columnTypes.containsKey("mVolume")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mVolume'");
        } else if (columnTypes.get("mVolume") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'int' for field 'mVolume'");
        }

        if (!columnTypes.containsKey("mIncreaseVolume")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mIncreaseVolume'");
        } else if (columnTypes.get("mIncreaseVolume") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'boolean' for field 'mIncreaseVolume'");
        }

        if (!columnTypes.containsKey("mTotalTime")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mTotalTime'");
        } else if (columnTypes.get("mTotalTime") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'String' for field 'mTotalTime'");
        }

        if (!columnTypes.containsKey("mVibration")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mVibration'");
        } else if (columnTypes.get("mVibration") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'boolean' for field 'mVibration'");
        }

        if (!columnTypes.containsKey("mFlash")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mFlash'");
        } else if (columnTypes.get("mFlash") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'boolean' for field 'mFlash'");
        }

        if (!columnTypes.containsKey("mLigthShow")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mLigthShow'");
        } else if (columnTypes.get("mLigthShow") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'boolean' for field 'mLigthShow'");
        }

        if (!columnTypes.containsKey("mIsDemo")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mIsDemo'");
        } else if (columnTypes.get("mIsDemo") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'boolean' for field 'mIsDemo'");
        }

        // The last check. If it passes, the method returns normally, with columnIndices and all
        // INDEX fields set.
        if (!columnTypes.containsKey("mCountryCode")) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Missing field 'mCountryCode'");
        } else if (columnTypes.get("mCountryCode") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.parent.path, "Invalid type 'String' for field 'mCountryCode'");
        }
    }

    /**
     * Must equal the literal used by initTable and validateTable, because callers locate the table
     * by this name.
     */
    public static String getTableName() {
        return "class_AlarmTimer";
    }

    /**
     * Returns the map itself rather than a copy. It is null if validateTable has not run yet.
     */
    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Returns an AlarmTimer backed by a row in the given realm. An object already in the same
     * Realm file is returned unchanged. Otherwise, with update set, the row whose id matches is
     * overwritten. In every other case a new row is created. Each new result is recorded in cache
     * against the source object.
     */
    public static AlarmTimer copyOrUpdate(Realm realm, AlarmTimer object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Realms are matched by canonical path, so an object from a separate Realm instance on the
        // same file also counts as already stored. This path adds nothing to cache.
        if (object.realm != null && object.realm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
            return object;
        } else {
            AlarmTimer realmObject = null;
            // Starts as the caller's update flag and drops to false when no matching row exists,
            // so the method falls through to creating one.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(AlarmTimer.class);
                long pkColumnIndex = table.getPrimaryKey();
                // A null id is rejected only when update is requested. The create path below
                // passes the id through to createObject without this check.
                if (object.getId() == null) {
                    throw new IllegalArgumentException("Primary key value must not be null.");
                }
                // Searches the primary key column for an exact string match. For example, with a
                // row having id "a1", an object with id "a1" updates that row, while "a2" gives -1
                // and a new row is created.
                long rowIndex = table.findFirstString(pkColumnIndex, object.getId());
                if (rowIndex != -1) {
                    // Wraps the existing row in a new proxy by setting realm and row directly,
                    // without going through createObject.
                    realmObject = new AlarmTimerRealmProxy();
                    realmObject.realm = realm;
                    realmObject.row = table.getUncheckedRow(rowIndex);
                    // The cache maps the caller's plain object to its row-backed result.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    canUpdate = false;
                }
            }

            // The update path copies every field except id, which already matches the found row.
            if (canUpdate) {
                realmObject.setmEnable(object.ismEnable());

                // Null strings are stored as the empty string, so a null mLabel comes back as ""
                // after the copy. The same rule applies to every String field below.
                realmObject.setmLabel(object.getmLabel() != null ? object.getmLabel() : "");

                // Primitive fields are copied as they are, with no range checks. For example, an
                // hour of 25 is stored as 25.
                realmObject.setmTimeHour(object.getmTimeHour());

                realmObject.setmTimeMinute(object.getmTimeMinute());

                realmObject.setmTimeSecond(object.getmTimeSecond());

                realmObject.setmTimerDay(object.getmTimerDay());

                realmObject.setmSoundType(object.getmSoundType() != null ? object.getmSoundType() : "");

                realmObject.setmSoundTypeId(object.getmSoundTypeId());

                realmObject.setmRingTone(object.getmRingTone() != null ? object.getmRingTone() : "");

                realmObject.setmRingToneId(object.getmRingToneId() != null ? object.getmRingToneId() : "");

                realmObject.setmMicFileName(object.getmMicFileName() != null ? object.getmMicFileName() : "");

                realmObject.setmVolume(object.getmVolume());

                realmObject.setmIncreaseVolume(object.ismIncreaseVolume());

                realmObject.setmTotalTime(object.getmTotalTime() != null ? object.getmTotalTime() : "");

                realmObject.setmVibration(object.ismVibration());

                realmObject.setmFlash(object.ismFlash());

                realmObject.setmLigthShow(object.ismLigthShow());

                realmObject.setmIsDemo(object.ismIsDemo());

                realmObject.setmCountryCode(object.getmCountryCode() != null ? object.getmCountryCode() : "");
                return realmObject;
            } else {
                // The new row is created with the object's id as its primary key. Whether a
                // duplicate id is rejected is decided by createObject.
                AlarmTimer realmObject1 = realm.createObject(AlarmTimer.class, object.getId());
                // The entry goes into cache before the fields are copied, so it is present even if
                // a later setter throws.
                cache.put(object, (RealmObjectProxy) realmObject1);
                // Writes the id again, using "" in place of null, so the id column ends up with a
                // string even when the source id was null.
                realmObject1.setId(object.getId() != null ? object.getId() : "");

                // From here on, the copy matches the update path field for field, with the same
                // rule of null string to "".
                realmObject1.setmEnable(object.ismEnable());

                realmObject1.setmLabel(object.getmLabel() != null ? object.getmLabel() : "");

                realmObject1.setmTimeHour(object.getmTimeHour());

                realmObject1.setmTimeMinute(object.getmTimeMinute());

                realmObject1.setmTimeSecond(object.getmTimeSecond());

                realmObject1.setmTimerDay(object.getmTimerDay());

                realmObject1.setmSoundType(object.getmSoundType() != null ? object.getmSoundType() : "");

                realmObject1.setmSoundTypeId(object.getmSoundTypeId());

                realmObject1.setmRingTone(object.getmRingTone() != null ? object.getmRingTone() : "");

                realmObject1.setmRingToneId(object.getmRingToneId() != null ? object.getmRingToneId() : "");

                realmObject1.setmMicFileName(object.getmMicFileName() != null ? object.getmMicFileName() : "");

                realmObject1.setmVolume(object.getmVolume());

                realmObject1.setmIncreaseVolume(object.ismIncreaseVolume());

                realmObject1.setmTotalTime(object.getmTotalTime() != null ? object.getmTotalTime() : "");

                realmObject1.setmVibration(object.ismVibration());

                realmObject1.setmFlash(object.ismFlash());

                realmObject1.setmLigthShow(object.ismLigthShow());

                realmObject1.setmIsDemo(object.ismIsDemo());

                realmObject1.setmCountryCode(object.getmCountryCode() != null ? object.getmCountryCode() : "");
                return realmObject1;
            }
        }
    }

    /**
     * Renders the fields in column order, each as {name:value}, separated by commas. For example,
     * "AlarmTimer = [{id:a1},{mEnable:true},...]". A null string prints as "null", because
     * StringBuilder appends it that way.
     */
    @Override
    public String toString() {
        // An invalid proxy returns a fixed text instead of reading row, so the getters below are
        // never called on it.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AlarmTimer = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mEnable:");
        stringBuilder.append(ismEnable());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mLabel:");
        stringBuilder.append(getmLabel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mTimeHour:");
        stringBuilder.append(getmTimeHour());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mTimeMinute:");
        stringBuilder.append(getmTimeMinute());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mTimeSecond:");
        stringBuilder.append(getmTimeSecond());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mTimerDay:");
        stringBuilder.append(getmTimerDay());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mSoundType:");
        stringBuilder.append(getmSoundType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mSoundTypeId:");
        stringBuilder.append(getmSoundTypeId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mRingTone:");
        stringBuilder.append(getmRingTone());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mRingToneId:");
        stringBuilder.append(getmRingToneId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mMicFileName:");
        stringBuilder.append(getmMicFileName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mVolume:");
        stringBuilder.append(getmVolume());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mIncreaseVolume:");
        stringBuilder.append(ismIncreaseVolume());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mTotalTime:");
        stringBuilder.append(getmTotalTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mVibration:");
        stringBuilder.append(ismVibration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mFlash:");
        stringBuilder.append(ismFlash());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mLigthShow:");
        stringBuilder.append(ismLigthShow());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mIsDemo:");
        stringBuilder.append(ismIsDemo());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mCountryCode:");
        stringBuilder.append(getmCountryCode());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the storage location: the Realm path, the table name and the row index. Field values
     * play no part, so the hash stays the same when fields change and follows the row index.
     */
    @Override
    public int hashCode() {
        String realmName = realm.configuration.canonicalPath;
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Standard 17/31 combination. The result is 31*(31*(31*17 + pathHash) + tableHash) +
        // foldedIndex, where a null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR-ing its high and low halves. Row 5 contributes
        // 5, and row 2^32 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share a Realm path, a table name and a row index. This
     * matches hashCode, so two proxies that copyOrUpdate made for the same stored row compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a plain AlarmTimer never equals a proxy, even when
        // every field value is the same.
        if (o == null || getClass() != o.getClass()) return false;

        AlarmTimerRealmProxy aAlarmTimer = (AlarmTimerRealmProxy)o;

        String path = realm.configuration.canonicalPath;
        String otherPath = aAlarmTimer.realm.configuration.canonicalPath;
        // Compares paths in a null-tolerant way: two null paths count as equal, but null against a
        // non-null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aAlarmTimer.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The last test is the row position within the table. With path and table already equal,
        // this decides the result.
        if (row.getIndex() != aAlarmTimer.row.getIndex()) return false;

        return true;
    }

}
