// Stand-in for the core of the com.tm monitoring SDK (not a public package): per-uid
// usage tracking. Nothing is measured here, so the set of tracked uids starts empty.
package com.tm.tracking;

import java.util.HashSet;
import java.util.Set;

public class UsageTracker {

    private final Set<Integer> uids = new HashSet<>();

    public synchronized void removeUid(final int uid) {
        uids.remove(uid);
    }
}
