// Stand-in for the core of the com.tm monitoring SDK (not a public package): events of
// the core service.
package com.tm.monitoring;

public interface ServiceListener {

    void onServiceStarted();

    void onServiceTerminated();
}
