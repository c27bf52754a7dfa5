/*
 * Runs the match queue, the end of a love, and the update check and install in one test method,
 * because the app and its daemon link start once and each step depends on the state the previous
 * one left. Match, love and update events land in one shared list, and matchEvents filters that
 * list down to match event kinds for the queue checks. The server's love records and account
 * counters are read back after each step, to check that both sides agree. updateJobs runs last: it
 * drives the update model through system properties that set the version the server offers, and
 * through Robolectric's package manager shadow.
 */
package com.zalrabex.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import com.zalrabex.cherry.model.account.LoginModel;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.love.LoveServiceImpl;
import com.zalrabex.cherry.model.love.MatchEvent;
import com.zalrabex.cherry.model.love.VLEvent;
import com.zalrabex.cherry.model.love.VLoveService;
import com.zalrabex.cherry.model.love.VLovePeer;
import com.zalrabex.cherry.model.message.MessageManager;
import com.zalrabex.cherry.model.message.MessageRepository;
import com.zalrabex.cherry.model.message.immessage.TextImMessage;
import com.zalrabex.cherry.model.update.UpdateDataSource;
import com.zalrabex.cherry.model.update.UpdateInfo;
import com.zalrabex.cherry.model.update.UpdateModel;
import com.zalrabex.cherry.model.user.UserModel;
import com.zalrabex.cherry.model.user.UserService;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback.ResultCallback;
import app.storage.AppEnvironment;
import app.storage.ConfigPrefs;
import backend.Account;
import service.ServiceLocator;

/** The match queue and love, and the app update, against the stand-in server. */
public class LoveUpdateTest extends ServerTestBase {
    /**
     * Holds events of three types. It is cleared between steps, so each check sees only the events
     * posted since the last clear.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    /**
     * Removes the update properties after the test, so a later test in the same JVM is not offered
     * version 2.
     */
    @After
    public void clearUpdateSettings() {
        System.clearProperty("backend.update.code");
        System.clearProperty("backend.update.apk");
    }

    @Subscribe
    public void onMatchEvent(MatchEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLoveEvent(VLEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onUpdateEvent(UpdateModel.UpdateEvent event) {
        events.add(event);
    }

    /** One app and one login: the models and the daemon link are static, so a class starts them once. */
    @Test
    public void loveAndUpdateJobs() throws IOException {
        AppHarness.startApp(app);
        long me = AppHarness.login("me").getUid();
        // The girl exists only on the server, as a signed-in account with sex 2; the same 2 is
        // passed when she enters the queue below.
        Account girl = server.accounts().signIn("love-girl");
        girl.sex = 2;
        VLoveService love = ServiceLocator.get(VLoveService.class);
        // The app asks for its love by itself after login. Waiting for LOVE_UPDATE makes sure that
        // answer has arrived before hasPeer is checked and the list is cleared, so it cannot leak
        // into later checks.
        Loop.waitFor("my love asked after login", () -> events.contains(VLEvent.LOVE_UPDATE));
        assertFalse(love.hasPeer());
        events.clear();

        // Enter the queue, wait, quit.
        love.startMatch();
        // Both the server's queue and the client's event are required, because either can become
        // true before the other side catches up.
        Loop.waitFor("waiting", () -> server.loves().isWaiting(me) && matchEvents().contains(MatchEvent.Event.MATCHING));
        love.stopMatch();
        Loop.waitFor("quit", () -> matchEvents().contains(MatchEvent.Event.STOP_MATCH));
        assertFalse(server.loves().isWaiting(me));
        assertFalse(love.isMatching());

        // Enter again; a girl comes; the next poll finds the match.
        events.clear();
        love.startMatch();
        Loop.waitFor("waiting again", () -> server.loves().isWaiting(me));
        // enter returns the uid the girl was paired with, so getting me back shows that the server
        // matched her with the waiting client.
        assertEquals(me, server.loves().enter(girl.uid, 2));
        // Moves the main looper's clock on by one second, so a poll posted with a delay becomes
        // due.
        Loop.idleFor(1000);
        Loop.waitFor("matched", () -> matchEvents().contains(MatchEvent.Event.MATCHED));
        assertFalse(matchEvents().contains(MatchEvent.Event.MATCH_FAIL));
        assertFalse(love.isMatching());
        VLovePeer peer = love.getPeer();
        assertEquals(girl.uid, peer.getPeerUserId());
        // The match leaves one system message for each side, which raises both counters to 1; the
        // bye below raises the girl's to 2.
        assertEquals(1, server.account(me).systemmsgid);
        assertEquals(1, girl.systemmsgid);

        // I end the love: both get the bye message, my chat with her is cleared.
        String session = peer.getPeerSession();
        MessageRepository messages = ServiceLocator.get(MessageRepository.class);
        // A stored chat line gives the clearing check something to remove; without it, an empty
        // chat after the bye would prove nothing.
        assertTrue(messages.saveImMessage(TextImMessage.buildForSend(TextImMessage.TextContentType.normal(), "hi", me, girl.uid)));
        Loop.waitFor("chat stored", () -> !messages.queryCommentMessages(session, 0, 0, 0).isEmpty());
        List<Object> result = new CopyOnWriteArrayList<>();
        // Recording turns the callback into a list entry, "ok" or the error code, which the next
        // lines wait for and read at index 0.
        love.byeLove(peer.getLoveid(), new Recording(result));
        Loop.waitFor("bye answered", () -> !result.isEmpty());
        assertEquals("ok", result.get(0));
        assertTrue(events.contains(VLEvent.LOVE_BYE));
        assertFalse(love.hasPeer());
        assertTrue("chat cleared", messages.queryCommentMessages(session, 0, 0, 0).isEmpty());
        // current returns null once the server holds no love for her.
        assertNull(server.loves().current(girl.uid));
        assertEquals(2, girl.systemmsgid);

        // That love is over: a second bye is refused.
        result.clear();
        // Reuses the same love id. The refusal comes back through onFailure as
        // PMError.ERROR_PROTOCOL.
        love.byeLove(peer.getLoveid(), new Recording(result));
        Loop.waitFor("second bye answered", () -> !result.isEmpty());
        assertEquals(PMError.ERROR_PROTOCOL, result.get(0));

        updateJobs();
    }

    /**
     * Uses the update model the app started, and blocks on each update request through
     * Await.value. The cases run from no update, to an announced update, to a refused install, to
     * an accepted install.
     */
    private void updateJobs() throws IOException {
        UpdateDataSource update = ServiceLocator.get(UpdateDataSource.class);
        Loop.waitFor("update model started", () -> update.isInitialized());

        // No newer version set on the server.
        assertEquals(0, Await.value(update.requestUpdateInfo()).getCode());
        assertFalse(events.contains(UpdateModel.UpdateEvent.UPDATE_NEW));

        // A newer version, on a later day: announced once that day.
        File apk = new File(app.getCacheDir(), "cherry-2.apk");
        // A small file in the cache dir is the apk the server offers through backend.update.apk.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4, 1, 2, 3});
        System.setProperty("backend.update.code", "2");
        System.setProperty("backend.update.apk", apk.getPath());
        // Resetting the last check time to 0 makes this request count as a later day's check, so
        // UPDATE_NEW may be posted. The repeat request right after falls on the same day.
        ConfigPrefs.getInstance(app).setLastCheckUpdate(0);
        UpdateInfo info = Await.value(update.requestUpdateInfo());
        assertEquals(2, info.getCode());
        Loop.waitFor("new version announced", () -> events.contains(UpdateModel.UpdateEvent.UPDATE_NEW));
        events.clear();
        Await.value(update.requestUpdateInfo());
        // Spins 200 ms of wall-clock time with a condition that never holds, so a late UPDATE_NEW
        // would have time to arrive before its absence is asserted.
        Loop.spin(() -> false, 200);
        assertFalse(events.contains(UpdateModel.UpdateEvent.UPDATE_NEW));

        // Download: the file arrives and passes the MD5 check, but the package manager does not
        // see it as this app signed by the same key, so the install is refused and the file removed.
        File downloaded = new File(new File(AppEnvironment.getInstance().getAppDir(), "update"), "cherry.apk");
        update.downloadAndInstall(info);
        Loop.waitFor("install refused", () -> events.contains(UpdateModel.UpdateEvent.INSTALL_FAIL));
        assertFalse(events.contains(UpdateModel.UpdateEvent.UPDATE_DOWNLOAD_FAIL));
        assertFalse(events.contains(UpdateModel.UpdateEvent.UPDATE_SUCCESS));
        assertFalse(downloaded.exists());

        // The same file seen as this app with this app's signature: it is handed to the installer.
        events.clear();
        // The same key is set both on the archive info for the downloaded path and on the
        // installed package, and the archive's package name is set to this app's. This lets the
        // second install pass the same-app, same-key check that refused the first.
        Signature key = new Signature(new byte[]{1, 2, 3, 4});
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{key};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(downloaded.getPath(), archive);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{key};
        update.downloadAndInstall(info);
        Loop.waitFor("installed", () -> events.contains(UpdateModel.UpdateEvent.UPDATE_SUCCESS));
        assertFalse(events.contains(UpdateModel.UpdateEvent.INSTALL_FAIL));
        // The installer is reached by starting an ACTION_VIEW activity with the file URI of the
        // download, which Robolectric records as the next started activity.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(downloaded), install.getData());
    }

    /**
     * Builds a new list on each call, so a polled condition sees every event added since the last
     * poll. Entries of other types are skipped.
     */
    private List<MatchEvent.Event> matchEvents() {
        return events.stream().filter(e -> e instanceof MatchEvent).map(e -> ((MatchEvent) e).getEvent()).toList();
    }

    /** Records "ok" or the failure code. */
    private static final class Recording implements ResultCallback<Void> {
        private final List<Object> result;

        Recording(List<Object> result) {
            this.result = result;
        }

        @Override
        public void onSuccess(Void value) {
            result.add("ok");
        }

        @Override
        public void onFailure(int errorCode, String message) {
            result.add(errorCode);
        }
    }
}
