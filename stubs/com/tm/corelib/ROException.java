// Stand-in for the core of the com.tm monitoring SDK (not a public package): error of
// the core API.
package com.tm.corelib;

public class ROException extends Exception {

    public ROException(final String message) {
        super(message);
    }
}
