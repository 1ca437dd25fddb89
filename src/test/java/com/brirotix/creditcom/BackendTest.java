package com.brirotix.creditcom;

import org.junit.After;
import org.junit.Before;

import backend.AccountBackend;

/** Base for the screen tests that talk to the backend stand-in: started before each test, stopped after. */
public abstract class BackendTest {
    protected AccountBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }
}
