/*
 * Exercises the shared plumbing without starting a server. It covers a header and body written to
 * a PacketBuffer and read back, the failure codes sendRequest reports before login or on timeout,
 * key-based cancellation in TaskScheduler, and the thread order of BaseModel's init hooks. setUp
 * initialises ServiceLocator with the application, registers LoginModel as LoginProvider when
 * absent, and initialises the SocketChannelModel singleton, so each test starts with a channel and
 * no login. The timing tests advance time with Loop.idleFor and check what ran at each point.
 */
package com.zalrabex.cherry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zalrabex.cherry.model.account.LoginModel;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.protobuf.base.Header;
import com.zalrabex.cherry.model.protobuf.base.PacketBuffer;
import com.zalrabex.cherry.model.socketchannel.BackoffRetryPolicy;
import com.zalrabex.cherry.model.socketchannel.NoRetryPolicy;
import com.zalrabex.cherry.model.socketchannel.SocketChannelModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback.RequestCallback;
import app.callback.ResultCallback;
import app.model.BaseModel;
import service.ServiceLocator;
import task.TaskScheduler;

/** The shared core that every job rests on: framing, request rules, task scheduling, model start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreTest {
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        ServiceLocator.init(app, context -> { });
        // Registered only when absent, so running setUp before each test does not register the
        // provider a second time.
        if (!ServiceLocator.isRegistered(LoginProvider.class)) {
            ServiceLocator.register(LoginProvider.class, LoginModel.class);
        }
        SocketChannelModel.getInstance().init(app);
    }

    @Test
    public void headerAndBodyRoundTripThroughPacketBuffer() {
        byte[] body = Protocol.MyAccountRequest.newBuilder().setUid(42).setToken("t").build().toByteArray();
        Header header = new Header();
        header.setCommand(82);
        header.setKey(7);
        // The header length counts header and body together, as the read-back expects
        // PROTOCOL_HEADER_LENGTH + body.length.
        header.updateLengthWithBodySize(body.length);

        PacketBuffer frame = new PacketBuffer();
        frame.writePacket(header.encode());
        frame.writeBytes(body);
        assertEquals(Header.PROTOCOL_HEADER_LENGTH + body.length, frame.readableBytes());

        Header read = new Header();
        // decode consumes exactly the header, leaving only the body readable, which the final
        // array comparison relies on.
        read.decode(frame);
        assertEquals(Header.VERSION, read.getVersion());
        assertEquals(82, read.getCommand());
        assertEquals(7, read.getKey());
        assertEquals(Header.PROTOCOL_HEADER_LENGTH + body.length, read.getLength());
        assertArrayEquals(body, frame.readBytes(frame.readableBytes()));
    }

    @Test
    public void requestRules() {
        RecordingCallback notLinked = new RecordingCallback();
        BaseModel model = new BaseModel() {
            @Override
            public void initModel() {
            }
        };
        // A bare BaseModel refuses the send, returning false and reporting 4097 to the callback.
        assertFalse(model.sendRequest(82, null, new RequestCallback(notLinked)));
        assertEquals("4097", notLinked.joined());

        // Before login only 0, 2 and 4 reach the link; others fail with 4097.
        RecordingCallback refused = new RecordingCallback();
        SocketChannelModel.getInstance().sendRequest(16, null, new RequestCallback(refused));
        // The refusal is delivered asynchronously, hence the wait before reading the codes.
        Loop.waitFor("refused before login", () -> !refused.codes.isEmpty());
        assertEquals("4097", refused.joined());

        // No reply: the default policy waits 5 s, resends, waits 7.5 s, then reports a timeout.
        RecordingCallback backoff = new RecordingCallback();
        SocketChannelModel.getInstance().sendRequest(4, null, new BackoffRetryPolicy(), new RequestCallback(backoff));
        // Time advances in steps: 5000 ms reaches the resend, 7499 ms more stays 1 ms short of the
        // second wait, and the final 1 ms reaches 5000 + 7500 = 12500 ms, when 8194 is reported.
        Loop.idleFor(5000);
        Loop.hold(300);
        assertTrue(backoff.codes.isEmpty());
        Loop.idleFor(7499);
        assertTrue(backoff.codes.isEmpty());
        Loop.idleFor(1);
        Loop.waitFor("timeout after the resend", () -> !backoff.codes.isEmpty());
        assertEquals("8194", backoff.joined());

        RecordingCallback once = new RecordingCallback();
        SocketChannelModel.getInstance().sendRequest(4, null, new NoRetryPolicy(), new RequestCallback(once));
        // With NoRetryPolicy the first 5000 ms wait ends directly in 8194, with no resend.
        Loop.idleFor(5000);
        Loop.waitFor("timeout without resend", () -> !once.codes.isEmpty());
        assertEquals("8194", once.joined());
    }

    @Test
    public void delayedTasksAreCancelledByKey() {
        List<String> ran = new CopyOnWriteArrayList<>();
        TaskScheduler scheduler = TaskScheduler.getInstance();
        scheduler.postDelayed(() -> ran.add("a"), "key-a", 1000);
        scheduler.postDelayed(() -> ran.add("b"), "key-b", 1000);
        scheduler.postDelayed(() -> ran.add("c"), "key-c", 1000);
        scheduler.cancelSerialByKey("key-a");
        // 999 ms leaves every task 1 ms short of its 1000 ms delay, so none may have run yet.
        Loop.idleFor(999);
        Loop.hold(200);
        assertTrue(ran.isEmpty());
        Loop.idleFor(1);
        Loop.waitFor("uncancelled tasks ran", () -> ran.size() == 2);
        // b and c run in posting order, and a is absent because its key was cancelled.
        assertEquals(List.of("b", "c"), List.copyOf(ran));

        // Cancelling every serial task clears the keys it emptied, so nothing fires later.
        scheduler.postDelayed(() -> ran.add("d"), "key-d", 1000);
        scheduler.cancelSerialAll();
        Loop.idleFor(2000);
        Loop.hold(200);
        // The size stays 2 because d was cancelled by cancelSerialAll and had not run 2000 ms
        // later.
        assertEquals(2, ran.size());
    }

    @Test
    public void modelInitRunsOnMainThenBackgroundThenFinished() {
        List<String> steps = RecordingModel.STEPS;
        RecordingModel model = new RecordingModel();
        Loop.waitFor("model initialised", model::isInitialized);
        assertEquals("main:true", onThread(steps, "main"));
        assertEquals("background:false", onThread(steps, "background"));
        assertEquals("finished:true", onThread(steps, "finished"));
        // Background init must be recorded before the finish step.
        assertTrue(steps.indexOf("background") < steps.indexOf("finished"));
    }

    /**
     * record adds the step name and then its main-thread flag, so the flag is the next element;
     * [main, true, background, false] gives "background:false".
     */
    private static String onThread(List<String> steps, String step) {
        int i = steps.indexOf(step);
        return step + ":" + steps.get(i + 1);
    }

    static final class RecordingCallback implements ResultCallback<Object> {
        final List<Integer> codes = new CopyOnWriteArrayList<>();

        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void onFailure(int errorCode, String message) {
            codes.add(errorCode);
        }

        String joined() {
            // Strips brackets and spaces from the list text, so [4097] becomes "4097" and [4097,
            // 8194] becomes "4097,8194".
            return codes.toString().replaceAll("[\\[\\] ]", "");
        }
    }

    /**
     * A model that records its init steps and whether each ran on the main thread; the list is
     * static because the steps start inside the base constructor, before fields are set.
     */
    static final class RecordingModel extends BaseModel {
        static final List<String> STEPS = new CopyOnWriteArrayList<>();

        @Override
        protected void initOnMain() {
            record("main");
        }

        @Override
        protected void initBackground() {
            record("background");
        }

        @Override
        protected void onInitFinished() {
            record("finished");
            // Calls the base implementation after recording, so whatever BaseModel does on finish
            // still happens.
            super.onInitFinished();
        }

        /**
         * synchronized so that a name and its flag from one thread are never split by another
         * thread's pair, which onThread relies on.
         */
        private static synchronized void record(String step) {
            STEPS.add(step);
            STEPS.add(String.valueOf(Looper.myLooper() == Looper.getMainLooper()));
        }

        @Override
        public void initModel() {
        }
    }
}
