// Stand-in for Realm Java's RealmObject (see Realm.java): base of the models; a stored object
// knows its Realm so that deleteFromRealm() can remove it. Fields are read by name for queries.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class RealmObject {

    // The models carry no @PrimaryKey annotation any more; the key the app matches on is "id".
    static final String PRIMARY_KEY = "id";

    Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.remove(this);
    }

    static boolean hasField(Class<?> clazz, String name) {
        return field(clazz, name) != null;
    }

    static Object valueOf(RealmObject object, String name, boolean missingIsNull) {
        Field f = field(object.getClass(), name);
        if (f == null) {
            if (missingIsNull) {
                return null;
            }
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in class "
                    + object.getClass().getSimpleName());
        }
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E extends RealmObject> E copyOf(E object) {
        try {
            @SuppressWarnings("unchecked")
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a public no-argument constructor: "
                    + object.getClass(), e);
        }
    }

    static void copyFields(RealmObject from, RealmObject to) {
        for (Class<?> c = from.getClass(); c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    f.set(to, f.get(from));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
