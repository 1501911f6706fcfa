// Stand-in for Realm Java's RealmQuery (see Realm.java): conditions on the fields of one model
// class, joined by AND unless or() stands between them; beginGroup()/endGroup() bracket them.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(RealmObject row);
    }

    // A group holds OR-ed terms, each term a list of AND-ed conditions.
    private static class Group implements Condition {
        final List<List<Condition>> terms = new ArrayList<>();

        Group() {
            terms.add(new ArrayList<Condition>());
        }

        void add(Condition c) {
            terms.get(terms.size() - 1).add(c);
        }

        void or() {
            terms.add(new ArrayList<Condition>());
        }

        @Override
        public boolean matches(RealmObject row) {
            for (List<Condition> term : terms) {
                boolean all = true;
                for (Condition c : term) {
                    if (!c.matches(row)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(new Group());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    /**
     * The field's value is compared through toString(), so in this stub a String condition can
     * match a number or boolean field, whereas Realm throws when the condition's type differs from
     * the field's.
     */
    public RealmQuery<E> equalTo(String fieldName, final String value, final Case casing) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(RealmObject row) {
                Object v = RealmObject.valueOf(row, fieldName, false);
                if (v == null || value == null) {
                    return v == value;
                }
                return casing == Case.INSENSITIVE
                        ? v.toString().equalsIgnoreCase(value) : v.toString().equals(value);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, final Boolean value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(RealmObject row) {
                Object v = RealmObject.valueOf(row, fieldName, false);
                return v == null ? value == null : v.equals(value);
            }
        });
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, final String value, final Case casing) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(RealmObject row) {
                Object v = RealmObject.valueOf(row, fieldName, false);
                if (v == null || value == null) {
                    return false;
                }
                return casing == Case.INSENSITIVE
                        ? v.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                        : v.toString().contains(value);
            }
        });
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    /**
     * Called before any condition, this leaves an empty first term that matches every row, whereas
     * Realm throws when an OR has nothing on its left.
     */
    public RealmQuery<E> or() {
        groups.peek().or();
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new IllegalStateException("endGroup() without a matching beginGroup()");
        }
        Group group = groups.pop();
        groups.peek().add(group);
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        checkField(fieldName);
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    /**
     * The result is a list taken at this call and never updated, unlike Realm's results, which
     * follow later changes to the data.
     */
    public RealmResults<E> findAll() {
        if (groups.size() != 1) {
            throw new IllegalStateException("beginGroup() without a matching endGroup()");
        }
        Group root = groups.peek();
        List<E> found = new ArrayList<>();
        for (E row : realm.snapshot(clazz)) {
            if (root.matches(row)) {
                found.add(row);
            }
        }
        if (sortField != null) {
            Comparator<E> byField = new Comparator<E>() {
                @SuppressWarnings({"unchecked", "rawtypes"})
                @Override
                public int compare(E a, E b) {
                    Comparable x = (Comparable) RealmObject.valueOf(a, sortField, false);
                    Comparable y = (Comparable) RealmObject.valueOf(b, sortField, false);
                    if (x == null || y == null) {
                        return x == y ? 0 : (x == null ? -1 : 1);
                    }
                    return x.compareTo(y);
                }
            };
            Collections.sort(found, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(byField) : byField);
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        checkField(fieldName);
        groups.peek().add(condition);
        return this;
    }

    private void checkField(String fieldName) {
        if (!RealmObject.hasField(clazz, fieldName)) {
            throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in class "
                    + clazz.getSimpleName());
        }
    }
}
