package com.zalrabex.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.ui.WrapFragmentActivity;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.ui.common.RedDotTabLayout;
import com.zalrabex.cherry.ui.main.MainActivity;
import com.zalrabex.cherry.ui.main.SplashActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Rooms;
import service.ServiceLocator;

/** The app start: splash, login, QQ sign-in and the main screen, against the stand-in server. */
public class StartTest extends ServerTestBase {
    private static final String MAIN = MainActivity.class.getName();
    private final List<LoginEvent> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        events.add(event);
    }

    @Test
    public void startJob() throws Exception {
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

        // The main screen: three tabs, the hot tab listing the stand-in server's room.
        try (RawClient owner = new RawClient(server, "room-owner")) {
            owner.request(292, ProtocolBar.BarMyRequest.newBuilder().build());
            long room = Rooms.of(server).mine(owner.account.uid).barid;
            owner.request(266, ProtocolBar.BarEnterRequest.newBuilder().setBarId(room).setKey("owner").build());
            MainActivity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().visible().get();
            assertEquals(3, ((RedDotTabLayout) mainScreen.findViewById(R.id.main_ui_component_tablayout)).getTabCount());
            RecyclerView hot = mainScreen.findViewById(R.id.recyclerView);
            Loop.waitFor("hot rooms listed", () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 1);

            // With the login stored, the splash leads to the main screen directly.
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent again = AppHarness.nextScreen(app);
            assertEquals(MAIN, again.getComponent().getClassName());

            // Back twice exits.
            mainScreen.onBackPressed();
            mainScreen.onBackPressed();
            assertTrue(mainScreen.isFinishing());
        }
    }
}
