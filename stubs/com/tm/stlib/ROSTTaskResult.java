// Stand-in for the core of the com.tm monitoring SDK (not a public package): base of the
// speed-test results; prints the cellular/WiFi environment the test ran in.
package com.tm.stlib;

public abstract class ROSTTaskResult {

    /** Environment of the test; all fields N/A until set */
    ROEnvironment environment = new ROEnvironment();

    @Override
    public String toString() {
        return environment.toString();
    }
}
