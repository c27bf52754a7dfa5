package com.zalrabex.cherry;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import backend.BackendServer;

/**
 * Fixture of the tests that run the app against the stand-in server: the server on loopback,
 * the manifest's application (CherryApplication, which has started the app's services), and the
 * test's own subscription to the app's events.
 */
@RunWith(RobolectricTestRunner.class)
abstract class ServerTestBase {
    BackendServer server;
    Application app;

    @Before
    public void startServer() throws IOException {
        server = AppHarness.startServer();
        app = ApplicationProvider.getApplicationContext();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }
}
