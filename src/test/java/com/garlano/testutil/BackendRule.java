package com.garlano.testutil;

import com.garlano.mytuner.dataprovider.api.API;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import standin.backend.StandInBackend;

/**
 * Starts the backend stand-in on a free local port and points the API base URL setting at it.
 * Use as a @ClassRule, so the setting is in place before the application creates its database.
 */
public class BackendRule extends ExternalResource {

    private HttpServer mServer;

    @Override
    protected void before() throws Throwable {
        mServer = StandInBackend.start(0);
        System.setProperty(API.BASE_URL_PROPERTY, baseUrl());
    }

    @Override
    protected void after() {
        mServer.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** Stops the server, so calls fail as with the server down. */
    public void stop() {
        mServer.stop(0);
    }
}
