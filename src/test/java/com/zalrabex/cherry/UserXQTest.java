/*
 * Runs the user service, the mood-post API and the upload API end to end under Robolectric,
 * against a BackendServer that keeps all its state in memory. setUp starts the server and the app,
 * logs in as "alice" and keeps her uid and the three services. The single test then calls five
 * private steps in a fixed order, and later steps rely on server state left by earlier ones.
 * Callback calls go through result, and Rx observables go through await and awaitError; each polls
 * with Loop.waitFor until an answer arrives.
 */
package com.zalrabex.cherry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.model.account.LoginModel;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.socketchannel.PacketListener;
import com.zalrabex.cherry.model.socketchannel.SocketChannelModel;
import com.zalrabex.cherry.model.user.UserCache;
import com.zalrabex.cherry.model.user.UserIdsSource;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.user.UserModel;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.model.xq.XQApi;
import com.zalrabex.cherry.model.xq.XQCommentEntry;
import com.zalrabex.cherry.model.xq.XQEntry;
import com.zalrabex.cherry.model.xq.XQServiceImpl;
import com.zalrabex.cherry.model.xq.xqrichtext.RTStyle;
import com.zalrabex.cherry.model.xq.xqrichtext.XQRichText;
import com.zalrabex.framework.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.callback.ResultCallback;
import backend.Account;
import backend.BackendServer;
import rx.Observable;
import rx.Observer;
import service.ServiceLocator;
import upload.FileUploadApi;
import upload.FileUploadServiceImpl;
import util.Pairs;

/**
 * The user, mood-post and upload jobs through their models against the stand-in server, then
 * the rules they rest on. One method: the models are process-wide singletons.
 */
@RunWith(RobolectricTestRunner.class)
public class UserXQTest {
    private BackendServer server;
    private UserService users;
    private XQApi xq;
    private FileUploadApi files;
    /**
     * Uid of the account logged in by setUp. Assertions compare client data with the server record
     * read through server.account(me).
     */
    private long me;

    @Before
    public void setUp() throws IOException {
        server = AppHarness.startServer();
        Application app = ApplicationProvider.getApplicationContext();
        AppHarness.startApp(app);
        // Every step assumes alice is the logged-in user, so the services are fetched only after
        // this login.
        me = AppHarness.login("alice").getUid();
        users = ServiceLocator.get(UserService.class);
        xq = ServiceLocator.get(XQApi.class);
        files = ServiceLocator.get(FileUploadApi.class);
    }

    @After
    public void tearDown() {
        // BackendServer.stop closes the socket listener, the HTTP servers, open connections and
        // the pool, so each test run gets a fresh server with empty accounts and posts.
        server.stop();
    }

    @Test
    public void userAndMoodJobs() throws IOException {
        // The order matters. followJobs signs in "bob" again and gets the account profileJobs
        // created, because Accounts.signIn keys on openId. moodRules expects moodJobs to have
        // deleted its post, so alice starts with no posts.
        profileJobs();
        followJobs();
        batchLoader();
        moodJobs();
        moodRules();
    }

    private void profileJobs() {
        // Own info arrives after login (the model hears the login event).
        Loop.waitFor("own info loaded", () -> users.getSelfInfo() != null);
        assertEquals(server.account(me).nickname, users.getSelfInfo().getNickName());

        // The argument order maps onto Account fields as the next assertion checks: nickname,
        // avata, qianming, born, aihao, album (a JSON array of file ids) and job.
        assertEquals(Boolean.TRUE, await(users.updateProfile("Alice", "f9", "hello", "1990-02-03", "music", "[\"f9\"]", 2)));
        Account a = server.account(me);
        assertEquals(List.of("Alice", "f9", "hello", "1990-02-03", "music", "[\"f9\"]", 2),
                List.of(a.nickname, a.avata, a.qianming, a.born, a.aihao, a.album, a.job));
        UserInfo self = user(me, false);
        assertEquals(List.of("Alice", "hello", "music", "1990-02-03"),
                List.of(self.getNickName(), self.getSign(), self.getInterest(), self.getBirthdayFormatString()));
        assertEquals(List.of("f9"), self.getAlbum());
        // The avatar URL is built from the avatar file id and the requested size: "f9" with size 1
        // gives a path ending in /file/f9?size=1.
        assertTrue(self.getFitAvater(1).endsWith("/file/f9?size=1"));

        // A cached user is served without asking; refresh asks the server again.
        Account bob = server.accounts().signIn("bob");
        // Bob has never been fetched, so this call reaches the server and returns the default name
        // "用户" plus his uid, set by the Account constructor.
        assertEquals(bob.nickname, user(bob.uid, false).getNickName());
        // Changing the server record directly leaves the client's copy stale. The next three calls
        // show which paths read the cache: getUser and fromCache=true still return the default
        // name, and only fromCache=false returns "Bobby".
        bob.nickname = "Bobby";
        assertEquals("用户" + bob.uid, users.getUser(bob.uid).getNickName());
        assertEquals("用户" + bob.uid, user(bob.uid, true).getNickName());
        assertEquals("Bobby", user(bob.uid, false).getNickName());

        assertEquals(Boolean.TRUE, await(users.report("{\"barid\":0,\"reason\":\"spam\"}")));
    }

    private void followJobs() {
        long bob = server.accounts().signIn("bob").uid;
        long carol = server.accounts().signIn("carol").uid;
        assertEquals(Boolean.FALSE, await(users.isFollowing(bob)));
        // After a follow both flags are true. After an unfollow below, the first flag follows the
        // requested state (false) while the second stays true.
        Pairs.Pair<Boolean, Boolean> followed = await(users.setFollowing(true, bob));
        assertEquals(List.of(true, true), List.of(followed.first, followed.second));
        await(users.setFollowing(true, carol));
        // Followed ids come back in the order they were followed: bob, then carol.
        assertEquals(List.of(bob, carol), await(users.getFollowedUserIds(me)));
        assertEquals(Boolean.TRUE, await(users.isFollowing(bob)));

        Pairs.Pair<Boolean, Boolean> unfollowed = await(users.setFollowing(false, bob));
        assertEquals(List.of(false, true), List.of(unfollowed.first, unfollowed.second));
        assertEquals(Boolean.FALSE, await(users.isFollowing(bob)));
        assertEquals(List.of(carol), await(users.getFollowedUserIds(me)));
        // Carol follows nobody, which yields an empty list rather than an error.
        assertEquals(List.of(), await(users.getFollowedUserIds(carol)));

        // Following nobody is refused: the subscriber fails with the server's code.
        Throwable refused = awaitError(users.setFollowing(true, 999999));
        // Following an unknown uid is refused with 8195, the same code the refused mood requests
        // below report.
        assertEquals(8195, ((PMError) refused).getErrorCode());
    }

    private void batchLoader() {
        // 45 sources load in batches of 20: every user arrives and the stream completes once.
        List<UserIdsSource> sources = new ArrayList<>();
        for (int i = 0; i < 45; i++) {
            Account account = server.accounts().signIn("batch" + i);
            // Each source yields a single uid, so 45 sources give 45 users.
            sources.add(() -> new Long[] {account.uid});
        }
        List<Long> loaded = new CopyOnWriteArrayList<>();
        AtomicInteger completed = new AtomicInteger();
        new UserCache().fetchUsersByIds(sources, false, false).subscribe(
                pair -> pair.second.forEach(u -> loaded.add(u.getUid())),
                e -> { throw new AssertionError(e); },
                completed::incrementAndGet);
        // Waits for the completion signal, then keeps spinning for 200 with a condition that never
        // holds. A late duplicate user or a second completion would therefore be counted before
        // the two asserts.
        Loop.waitFor("all batches", () -> completed.get() == 1);
        Loop.spin(() -> false, 200);
        assertEquals(45, loaded.size());
        assertEquals(1, completed.get());
    }

    private void moodJobs() throws IOException {
        // A random background from the image host, uploaded, then readable at its URL.
        Pairs.Pair<String, String> background = await(xq.loadBackground());
        // background.second is a local file path. The first two bytes FF D8 are the JPEG
        // start-of-image marker.
        byte[] image = FileUtils.readBytes(new File(background.second));
        assertEquals(0xFF, image[0] & 0xFF);
        assertEquals(0xD8, image[1] & 0xFF);
        // Upload takes two steps: uploadFile returns a path, then upload(path) returns whether it
        // succeeded and the new file id.
        String path = await(files.uploadFile(background.second));
        Pairs.Pair<Boolean, String> uploaded = await(files.upload(path));
        assertTrue(uploaded.first);
        String fileId = uploaded.second;
        // Both the thumbnail URL and the fit URL serve the uploaded bytes unchanged.
        assertArrayEquals(image, download(files.getThumbUrl(fileId, 2)));
        assertArrayEquals(image, download(files.getFitUrl(fileId)));

        XQRichText text = new XQRichText("今天很好", new RTStyle(RTStyle.STYLE_WHITE, "#ffffffff", 1));
        // publish takes the rich text serialized by toJsonContent plus the image file id, and
        // returns the new post id.
        long xqId = result(cb -> xq.publish(text.toJsonContent(), fileId, cb));
        XQEntry latest = result((ResultCallback<List<XQEntry>> cb) -> xq.requestList(Protocol.TypeXinqing.XINQING_LAST, 0, cb)).get(0);
        assertEquals(xqId, latest.getXqId());
        assertEquals(me, latest.getUserId());
        assertEquals(fileId, latest.getImage());
        assertEquals("今天很好", latest.getRichDesp().getContent());
        assertEquals(RTStyle.STYLE_WHITE, latest.getRichDesp().getStyle().getCategory());

        result((ResultCallback<Void> cb) -> xq.setZan(xqId, true, cb));
        long first = result(cb -> xq.sendComment(xqId, 0, false, "first", cb));
        // The third argument marks this comment as a reply, to alice herself. Message ids rise, so
        // the reply's id is larger than the first comment's.
        long reply = result(cb -> xq.sendComment(xqId, me, true, "reply", cb));
        assertTrue(reply > first);
        List<XQCommentEntry> comments = result(cb -> xq.requestComments(xqId, 1, cb));
        assertEquals(List.of(first, reply), List.of(comments.get(0).getMsgId(), comments.get(1).getMsgId()));
        assertEquals(List.of("first", "reply"), List.of(comments.get(0).getCommentContent(), comments.get(1).getCommentContent()));
        assertTrue(comments.get(1).isReplay());
        // The second argument of requestComments works as a message-id cursor: 1 returns both
        // comments, the reply's id returns only one.
        assertEquals(1, result((ResultCallback<List<XQCommentEntry>> cb) -> xq.requestComments(xqId, reply, cb)).size());

        XQEntry info = result((ResultCallback<List<XQEntry>> cb) -> xq.requestInfo(List.of(xqId), cb)).get(0);
        // Counts before any deletion: one zan from setZan and two comments.
        assertEquals(List.of(1, 2), List.of(info.getZanCount(), info.getCommentCount()));

        result((ResultCallback<Void> cb) -> xq.deleteComment(xqId, first, cb));
        comments = result(cb -> xq.requestComments(xqId, 1, cb));
        assertEquals(1, comments.size());
        assertEquals(reply, comments.get(0).getMsgId());

        // A user's posts (61) and their count (70).
        assertEquals(List.of(xqId), result((ResultCallback<List<Long>> cb) -> xq.requestWhoZanned(me, 0, cb)));
        assertEquals(Integer.valueOf(1), await(xq.countXQ(me)));

        // Deleting the post brings the count to 0 and empties the latest list, the clean start
        // moodRules depends on.
        result((ResultCallback<Void> cb) -> xq.deleteXQ(xqId, cb));
        assertEquals(Integer.valueOf(0), await(xq.countXQ(me)));
        assertTrue(result((ResultCallback<List<XQEntry>> cb) -> xq.requestList(Protocol.TypeXinqing.XINQING_LAST, 0, cb)).isEmpty());
    }

    private void moodRules() {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < 45; i++) {
            // Inserting at index 0 keeps ids newest first, the order the server lists posts in.
            ids.add(0, result(cb -> xq.publish("{\"rc\":\"p\"}", "f1", cb)));
        }
        // Lists end: pages of 20, then an empty page.
        assertEquals(5, result((ResultCallback<List<XQEntry>> cb) -> xq.requestList(Protocol.TypeXinqing.XINQING_LAST, 2, cb)).size());
        // Pages are numbered from 0 with 20 posts each. For 45 posts, pages 0, 1 and 2 hold 20, 20
        // and 5, so page 3 is empty.
        assertTrue(result((ResultCallback<List<XQEntry>> cb) -> xq.requestList(Protocol.TypeXinqing.XINQING_LAST, 3, cb)).isEmpty());
        assertEquals(ids.subList(20, 40), result((ResultCallback<List<Long>> cb) -> xq.requestWhoZanned(me, 1, cb)));

        // The info pager asks page after page and stops after the last.
        List<List<Long>> pages = new CopyOnWriteArrayList<>();
        // The Recorder subclass overrides onSuccess, so its values list stays empty and only the
        // xq ids of each page are kept.
        xq.createInfoPager(ids, new Recorder<List<XQEntry>>() {
            @Override
            public void onSuccess(List<XQEntry> page) {
                List<Long> got = new ArrayList<>();
                page.forEach(e -> got.add(e.getXqId()));
                pages.add(got);
            }
        });
        Loop.waitFor("three pages", () -> pages.size() == 3);
        // The extra 300 of spinning would catch a fourth page delivered after the third before the
        // pages are compared in order.
        Loop.spin(() -> false, 300);
        assertEquals(List.of(ids.subList(0, 20), ids.subList(20, 40), ids.subList(40, 45)), List.copyOf(pages));

        // Refused requests are reported as failure once, with no success after it.
        Recorder<Void> delete = new Recorder<>();
        // Three refusals: a post id never published, the uid 999999 and the hot list. Each must
        // fail with 8195 exactly once, and no success may follow.
        xq.deleteXQ(123456, delete);
        Recorder<List<Long>> who = new Recorder<>();
        xq.requestWhoZanned(999999, 0, who);
        Recorder<List<XQEntry>> hot = new Recorder<>();
        xq.requestList(Protocol.TypeXinqing.XINQING_HOT, 0, hot);
        Loop.waitFor("refusals", () -> !delete.failures.isEmpty() && !who.failures.isEmpty() && !hot.failures.isEmpty());
        Loop.spin(() -> false, 300);
        assertEquals(List.of(8195), delete.failures);
        assertEquals(List.of(8195), who.failures);
        assertEquals(List.of(8195), hot.failures);
        assertTrue(delete.values.isEmpty() && who.values.isEmpty() && hot.values.isEmpty());

        // My zans load page by page once, however often they are checked meanwhile.
        for (long id : ids.subList(0, 25)) {
            result((ResultCallback<Void> cb) -> xq.setZan(id, true, cb));
        }
        AtomicInteger zanPages = new AtomicInteger();
        // The counter is registered only after the 25 setZan calls have finished, so it counts
        // replies that arrive from the isZanned checks onward.
        SocketChannelModel.getInstance().addListener(56, new CountingListener(zanPages));
        for (int i = 0; i < 10; i++) {
            // isZanned answers at once. The ten checks made while loading runs must not each start
            // a load of their own.
            xq.isZanned(ids.get(i));
        }
        Loop.waitFor("zan pages", () -> zanPages.get() == 3);
        // ids.get(24) is the last zanned post and ids.get(25) the first post not zanned, so the
        // loaded set ends exactly at the boundary.
        assertTrue(xq.isZanned(ids.get(24)));
        assertFalse(xq.isZanned(ids.get(25)));
        Loop.spin(() -> false, 500);
        // After a further 500, the count must still be 3, proving that no check restarted the
        // load.
        assertEquals(3, zanPages.get());
    }

    // ---- helpers -------------------------------------------------------------------------

    private UserInfo user(long uid, boolean fromCache) {
        // fromCache is passed straight through; false makes the user service ask the server again.
        return result(cb -> users.getUserAsync(uid, fromCache, false, cb));
    }

    private static byte[] download(String url) throws IOException {
        // Reads the whole body of a GET on the URL into memory.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Lets a lambda start any callback-taking method, so result can wait on it.
     */
    interface Call<T> {
        void start(ResultCallback<T> callback);
    }

    /** Runs the call and returns its one success; fails on a failure. */
    private static <T> T result(Call<T> call) {
        Recorder<T> recorder = new Recorder<>();
        call.start(recorder);
        // Waits for the first success or failure. Later successes are ignored, because only
        // values.get(0) is returned.
        Loop.waitFor("answer", () -> !recorder.values.isEmpty() || !recorder.failures.isEmpty());
        assertTrue("failed: " + recorder.failures, recorder.failures.isEmpty());
        return recorder.values.get(0);
    }

    private static <T> T await(Observable<T> observable) {
        List<Object> out = new CopyOnWriteArrayList<>();
        // onNext and onError both add to one list, so the first item decides the outcome. A stream
        // that completes with no value never satisfies the wait.
        observable.subscribe(out::add, out::add);
        Loop.waitFor("emitted", () -> !out.isEmpty());
        if (out.get(0) instanceof Throwable) {
            throw new AssertionError((Throwable) out.get(0));
        }
        @SuppressWarnings("unchecked")
        T value = (T) out.get(0);
        return value;
    }

    private static Throwable awaitError(Observable<?> observable) {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        observable.subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                errors.add(e);
            }

            @Override
            public void onNext(Object o) {
                // Any value counts as a test failure, because only an error is expected here.
                throw new AssertionError("no value expected: " + o);
            }
        });
        Loop.waitFor("error", () -> !errors.isEmpty());
        assertNotNull(errors.get(0));
        return errors.get(0);
    }

    /**
     * Records every callback. The lists are copy-on-write so the polling thread can read them
     * while callbacks add to them.
     */
    static class Recorder<T> implements ResultCallback<T> {
        final List<T> values = new CopyOnWriteArrayList<>();
        final List<Integer> failures = new CopyOnWriteArrayList<>();

        @Override
        public void onSuccess(T result) {
            values.add(result);
        }

        @Override
        public void onFailure(int errorCode, String message) {
            failures.add(errorCode);
        }
    }

    /** Counts replies on a command without reading them (the model's listener reads first). */
    private static final class CountingListener implements PacketListener {
        private final AtomicInteger count;

        CountingListener(AtomicInteger count) {
            this.count = count;
        }

        @Override
        public void onData(int command, CodedInputStream stream) {
            // Counts every reply on the command, whatever its contents.
            count.incrementAndGet();
        }

        @Override
        public void onTimeout(int command, GeneratedMessageLite request) {
        }

        @Override
        public void onError(int command, GeneratedMessageLite request, PMError error) {
        }
    }
}
