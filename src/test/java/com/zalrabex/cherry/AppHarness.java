package com.zalrabex.cherry;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrabex.cherry.model.account.LoginProvider;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.function.Predicate;

import app.storage.AppEnvironment;
import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import service.ServiceLocator;

/**
 * Android's part of starting the app against the stand-in server on loopback. The host has
 * already created the manifest's CherryApplication, which started its services.
 */
final class AppHarness {
    private AppHarness() {
    }

    /** Starts the server on loopback (127.0.0.1, or the address -Dbackend.bind names) and points the app at it. */
    static BackendServer startServer() throws IOException {
        System.setProperty(AppEnvironment.SERVER_HOST_SETTING, System.getProperty("backend.bind", "127.0.0.1"));
        return BackendServer.start();
    }

    /**
     * Robolectric creates the daemon service for the application's bindService itself
     * (robolectric.bindRealServices, set in the pom); running the main looper hands its binder
     * to the application.
     */
    static void startApp(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity of the app it starts (waiting up to ten seconds), or null; system screens such as the permission request are passed over. */
    static Intent nextScreen(Application app) {
        Intent[] next = new Intent[1];
        Loop.spin(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null, 10000);
        return next[0];
    }

    /** Signs in with QQ as this openId (the sign-in stand-in's local identity) and waits for LOGIN_OK. */
    static LoginProvider login(String openId) {
        System.setProperty("sharesdk.openid", openId);
        LoginProvider login = ServiceLocator.get(LoginProvider.class);
        Loop.waitFor("link connected", () -> login.isLinked());
        login.loginByPlatform(ShareSDK.getPlatform(QQ.NAME)).subscribe(new util.EmptySubscriber<>());
        Loop.waitFor("logged in", login::isLoggedIn);
        return login;
    }

    /** Builds and sets up the screen this intent (one the app started) names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> launch(Intent intent) throws ClassNotFoundException {
        assertNotNull("a screen started", intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        Loop.idleFor(100);
        return screen;
    }

    /** The first view under root (itself included) that matches, or null. */
    static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root showing this text, or null. */
    static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }
}
