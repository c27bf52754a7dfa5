/*
 * Checks message sync and delivery from start to end. A database seeded before start-up is topped
 * up from the server, sent and received chat lines are stored with server ids, and comments and
 * system messages sync. A refused send is marked failed, and fresh accounts sync without repeated
 * requests. IM, comment and system events are reduced to their event kind and gathered in one
 * list. RawClient opens a second socket as another account, so messages reach the app's user as if
 * from a separate device. A second test drives the emoji edit view and send button, and checks how
 * typed codes split and join again.
 */
package com.zalrabex.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.google.protobuf.ByteString;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.zalrabex.cherry.daemon.AlarmScheduler;
import com.zalrabex.cherry.daemon.LinkState;
import com.zalrabex.cherry.model.DB.DBInterface;
import com.zalrabex.cherry.model.DB.entity.SystemMessageEntity;
import com.zalrabex.cherry.model.account.LoginModel;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.message.MessageConverter;
import com.zalrabex.cherry.model.message.MessageManager;
import com.zalrabex.cherry.model.message.MessageRepository;
import com.zalrabex.cherry.model.message.event.CommentMessageEvent;
import com.zalrabex.cherry.model.message.event.IMMessageEvent;
import com.zalrabex.cherry.model.message.event.SystemMessageEvent;
import com.zalrabex.cherry.model.message.immessage.IMMessage;
import com.zalrabex.cherry.model.message.immessage.TextImMessage;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.socketchannel.SocketChannelModel;
import com.zalrabex.cherry.model.user.UserModel;
import com.zalrabex.cherry.model.user.UserService;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.item.ChatItem;
import app.manager.EmojiCache;
import app.manager.EmojiManager;
import app.manager.EmojiMessageParser;
import app.manager.EmojiSelectListener;
import app.storage.MessageSyncPrefs;
import backend.Account;
import backend.BackendServer;
import backend.Frames;
import backend.Request;
import range.IdRange;
import range.IdSections;
import service.ServiceLocator;

/** Chat send and receive, comment and system sync against the stand-in server; emoji text parsing. */
public class MessagesTest extends ServerTestBase {
    /**
     * Keeps only the event kinds from all three event types, so checks compare against enum
     * constants. The list is cleared before each fresh-account run, where frequencies are counted.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onImEvent(IMMessageEvent event) {
        events.add(event.getEvent());
    }

    @Subscribe
    public void onCommentEvent(CommentMessageEvent event) {
        events.add(event.getEvent());
    }

    @Subscribe
    public void onSystemEvent(SystemMessageEvent event) {
        events.add(event.getEvent());
    }

    @Test
    public void messageJob() throws IOException {
        Account a = server.accounts().signIn("openid-a");
        Account b = server.accounts().signIn("openid-b");

        // A's system messages 1..6 wait on the server, which heard from an earlier install that
        // 6 were received; that install's database holds 1, 2 and 4, synced as 1..2 and 4..4.
        for (int i = 0; i < 6; i++) {
            // Kind 2 is the kind that the later checks expect to surface as MSG_LOVE_BYE.
            server.messages().addSystem(a.uid, 2, "{}");
        }
        server.messages().report(a.uid, Protocol.ReportRequest.newBuilder().setSystemMsgId(6).build());
        // The database is opened for A, seeded and closed before startApp, so the app finds these
        // rows and sections at start-up. The later checks query this same instance.
        DBInterface db = DBInterface.getInstance();
        db.init(app, a.uid);
        List<SystemMessageEntity> stored = new ArrayList<>();
        for (long id : new long[]{1, 2, 4}) {
            stored.add(new SystemMessageEntity(null, id, 0, 2, 0, "{}", 0, 0));
        }
        db.saveSystemMessages(stored);
        IdSections sections = new IdSections();
        sections.addRange(new IdRange(1, 2));
        sections.addRange(new IdRange(4, 4));
        // The sections are tagged with the system message type, matching the rows saved above.
        db.insertIdSection(sections.toEntity(Protocol.TypeMessage.MESSAGE_SYSTEM));
        db.close();

        AppHarness.startApp(app);
        MessageRepository repo = ServiceLocator.get(MessageRepository.class);
        Loop.waitFor("message service started", repo::isInitialized);
        LoginProvider login = AppHarness.login("openid-a");

        // Login: the gap after the last stored section (up to 6) is asked for again; 3, inside
        // the sections, is not.
        Loop.waitFor("gap synced", () -> db.querySystemMsgIds(1, 10).contains(6L));
        List<Long> systemIds = db.querySystemMsgIds(1, 10);
        assertTrue(systemIds.contains(5L));
        assertFalse(systemIds.contains(3L));
        Loop.waitFor("system events", () -> events.contains(SystemMessageEvent.Event.MSG_LOVE_BYE));
        assertTrue(events.contains(SystemMessageEvent.Event.MSG_RECEIVED_MSG));

        // A sends a text to B: stored as sending, acknowledged with A's id for it (17).
        TextImMessage text = TextImMessage.buildForSend(TextImMessage.TextContentType.normal(), "你好", a.uid, b.uid);
        assertTrue(repo.saveImMessage(text));
        Loop.waitFor("acknowledged", () -> events.contains(IMMessageEvent.Event.MSG_ACK_SUCCESS));
        assertTrue(events.contains(IMMessageEvent.Event.MSG_SENDING));
        String session = MessageConverter.toSessionKey(a.uid, b.uid);
        List<IMMessage> rows = messages(repo, session);
        assertEquals(1, rows.size());
        // Row 0 is A's own message. Its id equals a.immsgid, the server's counter for A after the
        // send; the test expects status 2 for an acknowledged send.
        assertEquals(a.immsgid, rows.get(0).getMsgId());
        assertEquals(2, rows.get(0).getStatus());
        // Reading B's messages from the server shows that the send was delivered there, with A as
        // sender.
        Protocol.SyncIMResponse atB = server.messages().syncIm(b.uid, 1, b.immsgid);
        assertEquals(1, atB.getContentsCount());
        assertEquals(a.uid, atB.getContents(0).getFromuserid());

        // B answers from another device: A gets push 32, syncs (33 -> 34), stores it and reports it (37).
        long sentByB;
        // try-with-resources closes the second device's socket once both sends are acknowledged.
        try (RawClient client = new RawClient(server, b)) {
            TextImMessage reply = TextImMessage.buildForSend(TextImMessage.TextContentType.normal(), "hi", b.uid, a.uid);
            // Key 1 is echoed in the acknowledgement, which the getKey assertion checks.
            reply.setKey(1);
            Protocol.SendIMResponse ack = Protocol.SendIMResponse.parseFrom(client.call(16, reply.toReq(b.token)));
            assertEquals(200, ack.getErrorcode());
            assertEquals(1, ack.getKey());
            // B's reply lands in A's box, so A's counter right after the send is the id A's app
            // must store for it.
            sentByB = a.immsgid;
            // A kind this client shows only as unsupported (type 0) still lists.
            client.call(16, Protocol.SendIMRequest.newBuilder().setFromUserId(b.uid).setToUserId(a.uid).setKey(2)
                    .setSessionKey(b.token).setContent(ByteString.copyFromUtf8("{\"type\":0,\"content\":\"\"}")).build());
        }
        // Three rows are expected, in order: A's text, B's reply, then the type-0 message. The
        // lines below index them that way.
        Loop.waitFor("received", () -> messages(repo, session).size() == 3);
        IMMessage received = messages(repo, session).get(1);
        // The type-0 message took the next id after B's reply.
        assertEquals(sentByB + 1, messages(repo, session).get(2).getMsgId());
        assertEquals(0, messages(repo, session).get(2).getIMMessageType().getIMMessageType());
        assertEquals(sentByB, received.getMsgId());
        assertEquals(b.uid, received.getFromId());
        assertFalse(received.isSend());
        assertEquals("hi", ((TextImMessage) received).getTextContent());
        Loop.waitFor("received event", () -> events.contains(IMMessageEvent.Event.MSG_RECEIVED_MSG));
        // The server's received id reaches sentByB + 1 only after the app has reported both
        // incoming messages.
        Loop.waitFor("reported", () -> server.messages().sequence(a.uid).getGotimsgid() == sentByB + 1);

        // A comment on A's post arrives the same way and lights the notification flag.
        server.messages().addComment(a.uid, b.uid, 77, "nice");
        Loop.waitFor("comment synced", () -> repo.getSystemMessages().size() == 1);
        Loop.waitFor("comment event", () -> events.contains(CommentMessageEvent.Event.MSG_RECEIVED_MSG));
        // The prefs are kept per account, so they are opened for a.uid.
        MessageSyncPrefs prefs = MessageSyncPrefs.getInstance(app, a.uid);
        Loop.waitFor("notification flag", prefs::hasNotificationNotify);
        // The saved ids of each kind outlast the syncs of the other kinds.
        assertEquals(6, prefs.getGotSystemMsgId());
        assertEquals(sentByB + 1, prefs.getGotImMsgId());
        assertEquals(1, prefs.getLastCommentMsgId());

        // A send the server refuses (no such user) is marked failed.
        long nobody = b.uid + 1000;
        repo.saveImMessage(TextImMessage.buildForSend(TextImMessage.TextContentType.normal(), "?", a.uid, nobody));
        Loop.waitFor("failed", () -> events.contains(IMMessageEvent.Event.MSG_ACK_FAIL));
        List<IMMessage> failed = messages(repo, MessageConverter.toSessionKey(a.uid, nobody));
        assertEquals(1, failed.size());
        // The test expects status 3 for a refused send, against 2 for an acknowledged one.
        assertEquals(3, failed.get(0).getStatus());

        // Clearing the conversation empties it.
        repo.clearMessages(session);
        // This is asserted without waiting, so the rows must be gone by the time clearMessages
        // returns.
        assertTrue(messages(repo, session).isEmpty());

        // Fresh accounts, with no messages or with two comment and two system messages: each
        // message is synced once and the sync requests (33) stop, whether the first window starts
        // at 1 (the sequence reply 21 first) or at 0 (a heartbeat's newest ids while 21 is held).
        // One app a test class (the models are process-wide): the accounts sign in after a logout.
        List<Request> heldSequence = new CopyOnWriteArrayList<>();
        // count = run % 2 * 2 gives 0, 2, 0, 2. Runs 0 and 1 start from 1; runs 2 and 3 start from
        // 0. Each start point is therefore tried with an empty account and with two messages of
        // each kind.
        for (int run = 0; run < 4; run++) {
            login.logout().subscribe();
            // The old link must be closed before the next account signs in, or the new login could
            // run on the old link.
            Loop.waitFor("link closed", () -> SocketChannelModel.getInstance().getLinkState() == LinkState.CLOSED);
            boolean fromZero = run >= 2;
            int count = run % 2 * 2;
            Account fresh = server.accounts().signIn("fresh-" + run);
            for (int i = 0; i < count; i++) {
                server.messages().addComment(fresh.uid, b.uid, 77, "nice");
                server.messages().addSystem(fresh.uid, 2, "{}");
            }
            if (fromZero) {
                server.on(20, heldSequence::add);
            }
            events.clear();
            // Baseline of the server's sync-request counter, so the checks count only this run's
            // requests.
            int before = server.messages().syncRequests.get();
            // The login screen opens the link again.
            SocketChannelModel.getInstance().pauseLink();
            login = AppHarness.login("fresh-" + run);
            if (fromZero) {
                // The held request is answered only after the heartbeat has started and at least
                // three sync requests have come in. This puts the windows opened from 0 in flight
                // before the sequence reply, which is built for the held request's uid.
                Loop.waitFor("sequence asked", () -> !heldSequence.isEmpty());
                AlarmScheduler.getInstance().startLinkHeartBeat(1);
                Loop.waitFor("windows from 0 asked", () -> server.messages().syncRequests.get() - before >= 3);
                Request held = heldSequence.remove(0);
                held.reply(server.messages().sequence(held.uid()));
            }
            Loop.waitFor("synced", () -> db.querySystemMsgIds(0, 9).size() == count && db.queryCommentMsgIds(0, 9).size() == count);
            // A further 1.5 s of wall-clock time lets any extra sync request arrive before the
            // counter is checked against the limit of 3.
            Loop.spin(() -> false, 1500);
            assertTrue(server.messages().syncRequests.get() - before <= 3);
            // Each system message must surface as exactly one MSG_LOVE_BYE, so a double sync would
            // show up as a higher count.
            assertEquals(count, Collections.frequency(events, SystemMessageEvent.Event.MSG_LOVE_BYE));
        }
    }

    /**
     * Caches one emoji code, wires the edit view, send button and keyboard into EmojiManager, and
     * clicks send. The listener then receives the split parts.
     */
    @Test
    public void emojiTextSplitAndJoined() throws Exception {
        // CherryApplication.initBqmmSdk starts the SDK a second after the app starts.
        EmojiManager manager = EmojiManager.getInstance();
        Loop.waitFor("emoji SDK started", () -> manager.getContext() != null);
        manager.setImMode(true);
        Emoji smile = new Emoji();
        smile.setGuid("g-smile");
        smile.setEmoCode("smile");
        smile.setEmoText("微笑");
        smile.setIsEmoji(true);
        // Only smile is cached, so any other bracketed code stays plain text.
        new EmojiCache(app).saveEmoji(smile);

        BQMMEditView edit = new BQMMEditView(app, null);
        BQMMSendButton send = new BQMMSendButton(app, null);
        manager.setEditView(edit);
        manager.setSendButton(send);
        manager.setKeyboard(new BQMMKeyboard(app, null));
        manager.attachViews();
        List<Object> parts = new ArrayList<>();
        List<Boolean> hasEmoji = new ArrayList<>();
        manager.setListener(new EmojiSelectListener() {
            @Override
            public void onEmojiSelected(Emoji emoji) {
            }

            @Override
            public void onMessageReady(List<Object> content, boolean isEmoji) {
                parts.addAll(content);
                hasEmoji.add(isEmoji);
            }
        });

        // The text splits into "hi", the smile emoji, and "there[unknown]", because unknown has no
        // cached emoji and so stays part of the text.
        String typed = "hi[smile]there[unknown]";
        edit.setText(typed);
        send.performClick();

        assertEquals(3, parts.size());
        assertEquals("hi", parts.get(0));
        assertEquals("smile", ((Emoji) parts.get(1)).getEmoCode());
        assertEquals("there[unknown]", parts.get(2));
        // A single onMessageReady call is expected, flagged true because the text holds a known
        // emoji; sending also empties the edit box.
        assertEquals(List.of(true), hasEmoji);
        assertEquals("", edit.getText().toString());
        assertEquals(typed, EmojiMessageParser.toEmojiCodeText(parts));
        // Joining the parts must give back the typed text both directly and after a JSON round
        // trip, so no part is lost in either form.
        assertEquals(typed, EmojiMessageParser.toEmojiCodeText(
                EmojiMessageParser.fromEmojiJson(EmojiMessageParser.toJsonArray(parts))));
    }

    /** The conversation's stored messages, oldest first, as the repository hands them out. */
    private static List<IMMessage> messages(MessageRepository repo, String session) {
        List<IMMessage> list = new ArrayList<>();
        for (ChatItem item : repo.queryCommentMessages(session, 0, 0, 0)) {
            list.add(item.getMessage());
        }
        return list;
    }

    /** A second user's device: a plain socket speaking the frame protocol, logged in as that account. */
    private static final class RawClient implements AutoCloseable {
        private final Socket socket;
        private final OutputStream out;
        private final DataInputStream in;
        /**
         * Request keys count up from 101, one per call, so each reply can be matched to its own
         * request.
         */
        private int key = 100;

        RawClient(BackendServer server, Account account) throws IOException {
            socket = new Socket(System.getProperty("backend.bind", "127.0.0.1"), server.socketPort());
            out = socket.getOutputStream();
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            Protocol.AnonymousLoginResponse login = Protocol.AnonymousLoginResponse.parseFrom(call(4,
                    Protocol.AnonymousLoginRequest.newBuilder().setUid(account.uid).setSignature(account.signature).build()));
            assertEquals(200, login.getErrorcode());
        }

        /** Sends a request and returns the body of its reply (pushes in between are skipped). */
        byte[] call(int command, com.google.protobuf.MessageLite request) throws IOException {
            int k = ++key;
            Frames.write(out, command, k, request.toByteArray());
            while (true) {
                Frames.Frame frame = Frames.read(in);
                // The reply is the frame with the same key and command + 1; any other frame, such
                // as a push, is read and dropped. There is no time limit: the loop ends only when
                // that reply arrives or a read throws.
                if (frame.key() == k && frame.command() == command + 1) {
                    return frame.body();
                }
            }
        }

        @Override
        public void close() throws IOException {
            // Closing the socket also closes the input and output streams taken from it.
            socket.close();
        }
    }
}
