/*
 * Drives one long room scenario through ChatroomService against a local BackendServer. Each step
 * is checked three ways: the Observable result, the room events captured by Events, and the
 * server-side Rooms state. setUp starts the server and registers the Events listener with
 * ServiceLocator, and tearDown removes it before stopping the server. Everything sits in one
 * ordered method because later steps need earlier ones: the owner's room must be joined before its
 * settings change, the guest must be seated before its mic is forbidden, and the app must leave
 * its own room before joining another. RawClient instances act as second users over the raw
 * protocol and are closed by try-with-resources.
 */
package com.zalrabex.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.zalrabex.cherry.model.account.LoginModel;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.user.UserModel;
import com.zalrabex.cherry.model.user.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import backend.Rooms;
import chatroom.ChatRoomManager;
import chatroom.ChatroomService;
import core.RoomEventListener;
import rx.Observable;
import service.ServiceLocator;

/** The chatroom jobs against the stand-in server: rooms, seats, the room websocket and the voice channel. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomTest {
    private BackendServer server;
    /**
     * A single listener per test instance, so every event in the scenario lands in the one list
     * that has, count and last search.
     */
    private final Events events = new Events();

    @Before
    public void setUp() throws IOException {
        server = AppHarness.startServer();
        // Registered in setUp, before roomJobs starts the app, so events posted during login and
        // join are already recorded.
        ServiceLocator.register(events);
    }

    @After
    public void tearDown() {
        // ServiceLocator is reached statically, so unregistering here keeps this test's listener
        // from staying registered into the next test.
        ServiceLocator.unregister(events);
        server.stop();
    }

    @Test
    public void roomJobs() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppHarness.startApp(app);
        LoginProvider login = AppHarness.login("room-owner");
        long me = login.getUid();
        // The nickname arrives after login completes asynchronously; waiting for it keeps room
        // calls from running before the account is loaded.
        Loop.waitFor("own account fetched", () -> login.getAccountInfo().getUserInfo().getNickName() != null);
        ChatroomService rooms = ServiceLocator.get(ChatroomService.class);
        // The server's own view of seats, members and passwords, used to cross-check what the app
        // reports.
        Rooms state = Rooms.of(server);

        // My room (292), then join it: sign, enter, websocket login, voice channel; the owner takes seat 0.
        CRRoomItem mine = await("my room", rooms.queryMyRoomInfo());
        long barid = mine.getBarid();
        assertEquals(me, mine.getOwner());
        assertTrue(await("joined", rooms.joinRoom(mine, "")));
        // events.has compares the whole argument list, so this waits for an event 4110 carrying
        // exactly this barid and true.
        Loop.waitFor("event 4110", () -> events.has(4110, barid, true));
        CRRoom room = rooms.getRunningRoom();
        assertTrue(room.isJoined());
        Loop.waitFor("websocket logged in (4118)", () -> events.count(4118) == 1);
        // Seat strings are compared whole, as the server stores them; seat 0 must carry the
        // owner's own uid.
        Loop.waitFor("owner on seat 0", () -> state.seats(barid).get(0).equals("0:1:" + me + ":1"));
        Loop.waitFor("snapshot shows seat 0", () -> room.getSnapshot().getSeatByPosition(0) != null
                && room.getSnapshot().getSeatByPosition(0).isUser(me));
        // Only the owner is in the room here, so the member list is exactly one uid and the
        // hot-room entry shows one online.
        assertEquals(List.of(me), await("members", rooms.queryRoomUsers(barid)));
        assertTrue(await("hot rooms", rooms.queryRoomList()).stream().anyMatch(r -> r.getBarid() == barid && r.getOnline() == 1));

        // Owner settings: seat lock, name, topic, room lock and unlock.
        assertTrue(await("lock seat", rooms.lockSeat(3, true)));
        // Checked both on the server and in the local snapshot, so the lock is known to have
        // reached each side.
        assertEquals("3:2:0:1", state.seats(barid).get(3));
        assertTrue(room.getSnapshot().getSeatByPosition(3).isLock());
        assertTrue(await("rename", rooms.setRoomName("新的 房间")));
        // has is called right after await with no wait, so the event must already be posted by the
        // time the setter's Observable emits.
        assertTrue(events.has(4098, barid, true, "新的 房间"));
        assertTrue(await("topic", rooms.setRoomTopic("今晚 聊天")));
        assertTrue(events.has(4102, barid, "今晚 聊天"));
        assertTrue(await("lock room", rooms.setRoomPassword("pw1")));
        assertTrue(events.has(4097, true, barid, true));
        assertEquals("pw1", state.password(barid));
        // An empty password clears the lock; the 4097 event then carries false as its last
        // argument and the snapshot reports unlocked.
        assertTrue(await("unlock room", rooms.setRoomPassword("")));
        assertTrue(events.has(4097, true, barid, false));
        assertFalse(room.getSnapshot().isLocked());
        // Reads the room back from the server rather than the local snapshot, confirming that
        // rename and topic were stored.
        CRRoomSnapshot fromServer = await("snapshot", rooms.queryChatroomInfo(barid));
        assertEquals("新的 房间", fromServer.getName());
        assertEquals("今晚 聊天", fromServer.getSubject());

        // A second user enters; the owner puts it on the mic, forbids its mic, takes it off and kicks it out.
        try (RawClient guest = new RawClient(server, "room-guest")) {
            long other = guest.account.uid;
            // enter returns the error code from the BarEnterResponse; 200 is the code this test
            // expects for an admitted entry.
            assertEquals(200, enter(guest, barid, ""));
            // Online count 2 in event 4104 shows the guest counted alongside the owner.
            Loop.waitFor("enter pushed (4106, 4104)", () -> events.count(4106) == 1 && events.has(4104, barid, 2));
            // last(4106) returns [4106, roomId, users], so index 2 is the user list and its first
            // entry must be the guest.
            assertEquals(other, ((List<CRRoom.RoomUser>) events.last(4106).get(2)).get(0).userId);

            assertTrue(await("put on seat 2", rooms.takeSeat(other, 2)));
            // awaitNotify waits on the guest's own connection for a push of the given command;
            // after takeSeat the guest must get 270 with op 2.
            assertEquals(2, guest.awaitNotify(270).getOp());
            Loop.waitFor("seat 2 pushed", () -> room.getSnapshot().getSeatByPosition(2).isUser(other));

            assertTrue(await("forbid mic", rooms.forbidMic(other, true)));
            assertEquals(0, guest.awaitNotify(274).getOp());
            // Compared with the seated string the owner had, only the last field differs, here 0
            // after the mic is forbidden.
            assertEquals("2:1:" + other + ":0", state.seats(barid).get(2));
            assertTrue(room.getSnapshot().getSeatByPosition(2).isMicForbit());

            assertTrue(await("off the mic", rooms.kickoutSeat(other)));
            assertEquals(other, guest.awaitNotify(272).getShouuserid());
            // Off the seat, seat 2 no longer carries the guest's uid and the snapshot reports the
            // seat as normal.
            assertEquals("2:0:0:1", state.seats(barid).get(2));
            assertTrue(room.getSnapshot().getSeatByPosition(2).isNormal());

            assertTrue(await("kick", rooms.kickoutUser(other)));
            assertTrue(events.has(4099, barid, true));
            ProtocolBar.BarNotify kicked = guest.awaitNotify(276);
            // The kick notice names the owner in its gonguserid field.
            assertEquals(me, kicked.getGonguserid());
            // After the kick the online count in 4104 drops back to 1 and the server's member list
            // holds only the owner.
            Loop.waitFor("quit pushed (4107, 4104)", () -> events.count(4107) == 1 && events.has(4104, barid, 1));
            assertEquals(List.of(me), state.members(barid));
        }

        // The topbar's reconnect logs in to the room websocket anew.
        rooms.release();
        // release must lead to a fresh websocket login, so event 4118 has now been recorded twice.
        Loop.waitFor("websocket logged in again", () -> events.count(4118) == 2);

        // Leave: quit, voice channel left, event 4116.
        assertTrue(await("leave", rooms.leaveRoom(barid)));
        Loop.waitFor("event 4116", () -> events.has(4116, barid));
        // After leaving, the service holds no running room and the old room object reports itself
        // released.
        assertFalse(rooms.hasRunningRoom());
        assertTrue(room.isReleased());
        assertEquals(List.of(), state.members(barid));

        // Someone else's locked room: a wrong password is refused, the right one lets in; kicked out by its owner.
        try (RawClient owner = new RawClient(server, "other-owner")) {
            long other = owner.account.uid;
            // Sent before state.mine is read; state.mine then looks up the other owner's room by
            // uid.
            owner.request(292, ProtocolBar.BarMyRequest.newBuilder().build());
            long theirs = state.mine(other).barid;
            owner.request(262, ProtocolBar.BarSetLockRequest.newBuilder().setBarId(theirs).setLock("secret").build());
            // The item is built from the server's snapshot, so isLocked reflects the password set
            // just above.
            CRRoomItem item = new CRRoomItem(await("their snapshot", rooms.queryChatroomInfo(theirs)));
            assertTrue(item.isLocked());
            // awaitError fails unless the join errors; the cast then requires a PMError whose code
            // is CHATROOM_PRIVILEGE.
            Throwable refused = awaitError("wrong password", rooms.joinRoom(item, "wrong"));
            assertEquals(PMError.CHATROOM_PRIVILEGE, ((PMError) refused).getErrorCode());
            // A refused join leaves no running room, so the next joinRoom starts from that empty
            // state.
            assertFalse(rooms.hasRunningRoom());

            assertTrue(await("joined with the password", rooms.joinRoom(item, "secret")));
            Loop.waitFor("event 4110", () -> events.has(4110, theirs, true));
            // Only the app's user is listed because the other owner has not entered its own room
            // yet; it enters on the next line.
            assertEquals(List.of(me), state.members(theirs));
            assertEquals(200, enter(owner, theirs, ""));

            // Its owner puts the app's user on the mic, forbids its mic and takes it off again (pushes 270, 274, 272).
            owner.request(270, ProtocolBar.BarSetSeatDownRequest.newBuilder().setBarId(theirs).setUserId(me).setSeatIndex(1).build());
            // Event 4115 carries the room, who acted, who was seated and seat 1, matching the
            // request just sent.
            Loop.waitFor("put on the mic (4115)", () -> events.has(4115, theirs, other, me, 1));
            owner.request(274, ProtocolBar.BarSetShutRequest.newBuilder().setBarId(theirs).setUserId(me).setShut(1).build());
            CRRoom visiting = rooms.getRunningRoom();
            // The forbid arrives as a push, so the test waits on the room's flag, then expects
            // local audio muted as a consequence.
            Loop.waitFor("mic forbidden", visiting::isMicForbidden);
            assertTrue(visiting.isLocalAudioMuted());
            owner.request(272, ProtocolBar.BarSetSeatUpRequest.newBuilder().setBarId(theirs).setUserId(me).build());
            Loop.waitFor("taken off the mic (4114)", () -> events.has(4114, theirs, me));
            assertEquals("1:0:0:1", state.seats(theirs).get(1));

            owner.request(276, ProtocolBar.BarSetKickRequest.newBuilder().setBarId(theirs).setUserId(me).build());
            // All three events must be recorded before the condition passes.
            Loop.waitFor("kicked out (4100, 4116, 4119)", () -> events.has(4100, theirs, other, me)
                    && events.has(4116, theirs) && events.has(4119, theirs, other, me));
            // After being kicked the service reports no running room through getRunningRoom
            // returning null.
            assertNull(rooms.getRunningRoom());
        }
    }

    /**
     * Enters a room as a raw client with the key "guest" and returns the error code parsed from
     * the reply bytes.
     */
    private static int enter(RawClient client, long barid, String password) throws Exception {
        return ProtocolBar.BarEnterResponse.parseFrom(client.request(266, ProtocolBar.BarEnterRequest.newBuilder()
                .setBarId(barid).setPassword(password).setKey("guest").build())).getErrorcode();
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(String what, Observable<T> observable) {
        Object result = awaitResult(what, observable);
        if (result instanceof Throwable) {
            throw new AssertionError(what, (Throwable) result);
        }
        return (T) result;
    }

    /**
     * The counterpart of await: the first item must be a Throwable, and the assertion message
     * shows whatever arrived instead.
     */
    private static Throwable awaitError(String what, Observable<?> observable) {
        Object result = awaitResult(what, observable);
        assertTrue(what + ": " + result, result instanceof Throwable);
        return (Throwable) result;
    }

    /**
     * Values and errors go into the same list, so the first arrival of either ends the wait; an
     * Observable that completes without emitting never satisfies the condition.
     */
    private static Object awaitResult(String what, Observable<?> observable) {
        // A thread-safe list, because the subscriber may be called on a different thread than the
        // one polling it.
        List<Object> result = new CopyOnWriteArrayList<>();
        observable.subscribe(result::add, result::add);
        Loop.waitFor(what, () -> !result.isEmpty());
        return result.get(0);
    }

    /** Every room event posted, with its arguments. */
    public static final class Events extends RoomEventListener {
        private final List<List<Object>> all = new CopyOnWriteArrayList<>();

        private void add(Object... event) {
            all.add(Arrays.asList(event));
        }

        /**
         * Arrays.asList equality is element-wise with equals, so a long argument here boxes to
         * Long and matches only a Long in the record, not an Integer.
         */
        boolean has(Object... event) {
            return all.contains(Arrays.asList(event));
        }

        int count(int code) {
            // The int code boxes to Integer and matches element 0, which each handler stores as an
            // Integer literal.
            return (int) all.stream().filter(e -> e.get(0).equals(code)).count();
        }

        /**
         * Scans every entry and keeps the latest match, so a repeated code yields its most recent
         * arguments; returns null when none was recorded.
         */
        List<Object> last(int code) {
            List<Object> found = null;
            for (List<Object> e : all) {
                if (e.get(0).equals(code)) {
                    found = e;
                }
            }
            return found;
        }

        /**
         * Argument order differs per handler: 4097 stores ok before roomId, which is why its has
         * calls put true first.
         */
        @RoomEvent(4097) public void e4097(Object ok, Object roomId, Object locked) { add(4097, ok, roomId, locked); }
        @RoomEvent(4098) public void e4098(Object roomId, Object ok, Object name) { add(4098, roomId, ok, name); }
        @RoomEvent(4099) public void e4099(Object roomId, Object ok) { add(4099, roomId, ok); }
        @RoomEvent(4100) public void e4100(Object roomId, Object by, Object who) { add(4100, roomId, by, who); }
        @RoomEvent(4102) public void e4102(Object roomId, Object topic) { add(4102, roomId, topic); }
        @RoomEvent(4104) public void e4104(Object roomId, Object online) { add(4104, roomId, online); }
        @RoomEvent(4106) public void e4106(Object roomId, Object users) { add(4106, roomId, users); }
        @RoomEvent(4107) public void e4107(Object roomId, Object users) { add(4107, roomId, users); }
        @RoomEvent(4110) public void e4110(Object roomId, Object ok) { add(4110, roomId, ok); }
        @RoomEvent(4114) public void e4114(Object roomId, Object uid) { add(4114, roomId, uid); }
        @RoomEvent(4115) public void e4115(Object roomId, Object by, Object who, Object seat) { add(4115, roomId, by, who, seat); }
        @RoomEvent(4116) public void e4116(Object roomId) { add(4116, roomId); }
        @RoomEvent(4118) public void e4118(Object roomId, Object connected) { add(4118, roomId, connected); }
        @RoomEvent(4119) public void e4119(Object roomId, Object by, Object who) { add(4119, roomId, by, who); }
    }
}
