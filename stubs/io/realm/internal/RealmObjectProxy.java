// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy (see Realm.java): the interface of
// generated proxy classes. The in-memory stand-in makes no proxies, so no model is ever one.
package io.realm.internal;

/**
 * Lacks Realm's realmGet$proxyState().
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
