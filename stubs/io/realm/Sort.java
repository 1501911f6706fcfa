// Stand-in for Realm Java's Sort (see Realm.java): order of a sorted query.
package io.realm;

/**
 * Lacks the getValue() of Realm's Sort.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
