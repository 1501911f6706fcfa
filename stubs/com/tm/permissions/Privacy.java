// Stand-in for the core of the com.tm monitoring SDK (not a public package): privacy
// scopes of the core's keys.
package com.tm.permissions;

public final class Privacy {

    public enum Scope {
        USER_ONLY
    }

    private Privacy() {
    }
}
