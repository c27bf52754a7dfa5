package com.zalrabex.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.ui.WrapFragmentActivity;
import com.zalrabex.cherry.ui.main.SplashActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import service.ServiceLocator;

/** The app start: splash, login, QQ sign-in and the main screen, against the stand-in server. */
public class StartTest extends ServerTestBase {
    private static final String MAIN = "com.zalrabex.cherry.ui.main.MainActivity";
    private final List<LoginEvent> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        events.add(event);
    }

    @Test
    public void startJob() {
        AppHarness.startApp(app);

        // A fresh install: the splash leads to the login screen.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent login = AppHarness.nextScreen(app);
        assertEquals(WrapFragmentActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // QQ sign-in through the sign-in stand-in reaches the main screen.
        WrapFragmentActivity loginScreen = Robolectric.buildActivity(WrapFragmentActivity.class, login).setup().visible().get();
        LoginProvider account = ServiceLocator.get(LoginProvider.class);
        Loop.waitFor("link connected", account::isLinked);
        loginScreen.findViewById(R.id.qq_icon).performClick();
        Intent main = AppHarness.nextScreen(app);
        assertEquals(MAIN, main.getComponent().getClassName());
        assertTrue(account.isLoggedIn());
        assertTrue(events.contains(LoginEvent.ANONYMOUS_LOGIN_SUCCESS));
        assertTrue(loginScreen.isFinishing());

        // With the login stored, the splash leads to the main screen directly.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent again = AppHarness.nextScreen(app);
        assertEquals(MAIN, again.getComponent().getClassName());
    }
}
