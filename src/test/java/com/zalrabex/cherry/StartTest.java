/*
 * Drives the app through its start in one Robolectric test. The app goes from the splash to login,
 * then through QQ sign-in to the main screen with a listed room. It then reconnects after the
 * server drops its link, logs out and signs in as another identity, and starts from the splash
 * with the login stored. Finally it exits on a double back and on a declined forced update. The
 * server and the EventBus registration come from ServerTestBase, and onLoginEvent records each
 * LoginEvent. The steps build on each other: the uid first and the intent second are reused later.
 * The system properties set along the way are cleared in finally.
 */
package com.zalrabex.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.update.UpdateDataSource;
import com.zalrabex.cherry.ui.WrapFragmentActivity;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.ui.common.RedDotTabLayout;
import com.zalrabex.cherry.ui.main.MainActivity;
import com.zalrabex.cherry.ui.main.SplashActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.storage.ConfigPrefs;
import backend.Rooms;
import service.ServiceLocator;

/** The app start: splash, login, QQ sign-in and the main screen, against the stand-in server. */
public class StartTest extends ServerTestBase {
    /**
     * Compared against the class name of the intents' component to recognise the main screen.
     */
    private static final String MAIN = MainActivity.class.getName();
    /**
     * EventBus may deliver on another thread; copy-on-write lets contains read the list without
     * locking.
     */
    private final List<LoginEvent> events = new CopyOnWriteArrayList<>();

    /**
     * Receives events because ServerTestBase registers this instance on the default EventBus
     * before each test.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        events.add(event);
    }

    @Test
    public void startJob() throws Exception {
        AppHarness.startApp(app);

        // A fresh install: the splash leads to the login screen.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The intent the splash started; the login screen is a WrapFragmentActivity.
        Intent login = AppHarness.nextScreen(app);
        assertEquals(WrapFragmentActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // QQ sign-in through the sign-in stand-in reaches the main screen.
        ActivityController<WrapFragmentActivity> loginController = Robolectric.buildActivity(WrapFragmentActivity.class, login).setup().visible();
        WrapFragmentActivity loginScreen = loginController.get();
        LoginProvider account = ServiceLocator.get(LoginProvider.class);
        // The click waits until the LoginProvider reports the link.
        Loop.waitFor("link connected", account::isLinked);
        loginScreen.findViewById(R.id.qq_icon).performClick();
        Intent main = AppHarness.nextScreen(app);
        assertEquals(MAIN, main.getComponent().getClassName());
        assertTrue(account.isLoggedIn());
        assertTrue(events.contains(LoginEvent.ANONYMOUS_LOGIN_SUCCESS));
        assertTrue(loginScreen.isFinishing());
        // Moves the finished login screen through the rest of its lifecycle by hand.
        loginController.pause().stop().destroy();

        // The main screen: three tabs, the hot tab listing the stand-in server's room.
        try (RawClient owner = new RawClient(server, "room-owner")) {
            // First asks for its own room (292), then reads that room's id from the server's Rooms
            // and enters it (266).
            owner.request(292, ProtocolBar.BarMyRequest.newBuilder().build());
            long room = Rooms.of(server).mine(owner.account.uid).barid;
            owner.request(266, ProtocolBar.BarEnterRequest.newBuilder().setBarId(room).setKey("owner").build());
            MainActivity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().visible().get();
            assertEquals(3, ((RedDotTabLayout) mainScreen.findViewById(R.id.main_ui_component_tablayout)).getTabCount());
            RecyclerView hot = mainScreen.findViewById(R.id.recyclerView);
            // The adapter may still be unset when the screen is built, hence the null check.
            Loop.waitFor("hot rooms listed", () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 1);

            // The server drops the app's link: the app links and logs in again by itself.
            long first = account.getUid();
            server.connectionOf(first).close();
            Loop.waitFor("link lost", () -> !account.isLoggedIn());
            Loop.waitFor("linked and logged in again", () -> account.isLoggedIn() && server.isOnline(first));

            // Logout leads to the login screen, where another identity signs in on the first tap.
            mainScreen.findViewById(R.id.logout).performClick();
            WrapFragmentActivity relogin = AppHarness.<WrapFragmentActivity>launch(AppHarness.nextScreen(app)).visible().get();
            // Set before the tap so that the sign-in uses another openid, which makes the uid
            // differ from first.
            System.setProperty("sharesdk.openid", "second-user");
            relogin.findViewById(R.id.qq_icon).performClick();
            Intent second = AppHarness.nextScreen(app);
            assertEquals(MAIN, second.getComponent().getClassName());
            assertTrue(account.isLoggedIn());
            assertNotEquals(first, account.getUid());

            // With the login stored, the splash leads to the main screen directly; back twice exits.
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent again = AppHarness.nextScreen(app);
            assertEquals(MAIN, again.getComponent().getClassName());
            MainActivity exiting = AppHarness.<MainActivity>launch(again).get();
            // Two back presses in a row are needed; the screen is expected to be finishing only
            // after the second.
            exiting.onBackPressed();
            exiting.onBackPressed();
            assertTrue(exiting.isFinishing());

            // A forced update: back on its dialog declines it, and declining a forced update exits.
            MainActivity updating = AppHarness.<MainActivity>launch(second).get();
            File apk = new File(app.getCacheDir(), "cherry-2.apk");
            // Writes a small file, named with update code 2, as the apk the server offers.
            Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
            // Code 2, the file's path and the force flag configure the update the server offers.
            System.setProperty("backend.update.code", "2");
            System.setProperty("backend.update.apk", apk.getPath());
            System.setProperty("backend.update.force", "1");
            // Resets the stored time of the last update check before the request.
            ConfigPrefs.getInstance(app).setLastCheckUpdate(0);
            // Blocks until the update request has a result.
            Await.value(ServiceLocator.get(UpdateDataSource.class).requestUpdateInfo());
            Loop.waitFor("update offered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().onBackPressed();
            Loop.waitFor("declined, the app exits", updating::isFinishing);
        } finally {
            // Runs even when an assertion fails, so later tests start without these properties.
            System.clearProperty("backend.update.code");
            System.clearProperty("backend.update.apk");
            System.clearProperty("backend.update.force");
            System.clearProperty("sharesdk.openid");
        }
    }
}
