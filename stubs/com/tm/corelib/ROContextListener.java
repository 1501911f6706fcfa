// Stand-in for the core of the com.tm monitoring SDK (not a public package): listener
// handed to ROContext for service events.
package com.tm.corelib;

public interface ROContextListener {

    void onServiceStarted();

    void onServiceTerminated();
}
