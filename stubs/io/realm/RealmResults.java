// Stand-in for Realm Java's RealmResults (see Realm.java): the objects a query found, as a list.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * A fixed list, unlike Realm's live, auto-updating results.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public E last() {
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(rows.size() - 1);
    }
}
