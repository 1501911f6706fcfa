// Stand-in for Realm Java (io.realm.Realm): its native core runs on Android devices only, so this
// keeps the RealmObjects of each Realm file in memory, with the calls RealmController, MyApplication
// and the alarm screens make.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Realm {

    public static final String DEFAULT_REALM_NAME = "default.realm";

    // One store per Realm file path, shared by every instance opened on that path.
    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();

    static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<RealmObject>> store;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        synchronized (STORES) {
            Map<Class<?>, List<RealmObject>> s = STORES.get(configuration.getPath());
            if (s == null) {
                s = new HashMap<>();
                STORES.put(configuration.getPath(), s);
            }
            store = s;
        }
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        filesDir = context.getApplicationContext() != null
                ? context.getApplicationContext().getFilesDir() : context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(defaultConfiguration);
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
    }

    /** Every instance reads the shared in-memory store, so it always holds the latest commit. */
    public void refresh() {
        if (inTransaction) {
            throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (store) {
            List<RealmObject> rows = rows(object.getClass());
            if (containsSame(rows, object)) {
                return object;
            }
            Object key = RealmObject.valueOf(object, RealmObject.PRIMARY_KEY, true);
            if (key != null && find(rows, key) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
            E copy = RealmObject.copyOf(object);
            copy.realm = this;
            rows.add(copy);
            return copy;
        }
    }

    /** Updates the stored object with the same primary key ("id"), or adds a copy. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (!RealmObject.hasField(object.getClass(), RealmObject.PRIMARY_KEY)) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + object.getClass());
        }
        synchronized (store) {
            List<RealmObject> rows = rows(object.getClass());
            Object key = RealmObject.valueOf(object, RealmObject.PRIMARY_KEY, true);
            RealmObject existing = find(rows, key);
            if (existing == object) {
                return object;
            }
            if (existing != null) {
                RealmObject.copyFields(object, existing);
                @SuppressWarnings("unchecked")
                E updated = (E) existing;
                return updated;
            }
            E copy = RealmObject.copyOf(object);
            copy.realm = this;
            rows.add(copy);
            return copy;
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        synchronized (store) {
            List<RealmObject> rows = rows(clazz);
            for (RealmObject row : rows) {
                row.realm = null;
            }
            rows.clear();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    void remove(RealmObject object) {
        checkInTransaction();
        synchronized (store) {
            Iterator<RealmObject> it = rows(object.getClass()).iterator();
            while (it.hasNext()) {
                if (it.next() == object) {
                    it.remove();
                }
            }
            object.realm = null;
        }
    }

    <E extends RealmObject> List<E> snapshot(Class<E> clazz) {
        synchronized (store) {
            List<E> copy = new ArrayList<>();
            for (RealmObject row : rows(clazz)) {
                copy.add(clazz.cast(row));
            }
            return copy;
        }
    }

    private List<RealmObject> rows(Class<?> clazz) {
        List<RealmObject> rows = store.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            store.put(clazz, rows);
        }
        return rows;
    }

    private static boolean containsSame(List<RealmObject> rows, RealmObject object) {
        for (RealmObject row : rows) {
            if (row == object) {
                return true;
            }
        }
        return false;
    }

    private static RealmObject find(List<RealmObject> rows, Object key) {
        if (key == null) {
            return null;
        }
        for (RealmObject row : rows) {
            if (key.equals(RealmObject.valueOf(row, RealmObject.PRIMARY_KEY, true))) {
                return row;
            }
        }
        return null;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
