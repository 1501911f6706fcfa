// Stand-in for Realm Java's Case (see Realm.java): string comparison mode of a query.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
