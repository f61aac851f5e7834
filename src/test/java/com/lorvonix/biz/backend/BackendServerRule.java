package com.lorvonix.biz.backend;

import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

/** Runs the server replacement around each test, from its shipped state. */
public class BackendServerRule extends ExternalResource {
    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start();
    }

    @Override
    protected void after() {
        BackendServer.stop();
    }

    /** The state the server holds now. */
    public JsonObject state() {
        return server.state();
    }
}
