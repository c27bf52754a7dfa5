// Part of the stand-in backend server (the real server is not available).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The rooms ("bars"): owner, name, subject, password, members, the nine mic seats (0..8) and a version
 * that every change raises. Changes reach the room's members through its websocket
 * ({@link RoomSockets}) as NTY pushes. Names, subjects and nicknames travel URL-encoded (UTF-8).
 */
public final class Rooms {
    public static final int SEATS = 9;
    private static final Map<BackendServer, Rooms> BY_SERVER = new ConcurrentHashMap<>();

    private final BackendServer server;
    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private long nextBarid = 1;
    private RoomSockets sockets;

    private Rooms(BackendServer server) {
        this.server = server;
    }

    /** The rooms of this server (for other parts, e.g. gifts sent in a room). */
    public static Rooms of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    static Rooms create(BackendServer server) {
        Rooms rooms = new Rooms(server);
        BY_SERVER.put(server, rooms);
        server.onStop(() -> {
            BY_SERVER.remove(server);
            rooms.stopSockets();
        });
        return rooms;
    }

    /** One room; read and change it only while holding the Rooms lock. */
    public static final class Room {
        public final long barid;
        public final long owner;
        String name = "";
        String subject = "";
        String password = "";
        long version;
        /** Members in order of entering: uid -> nickname. */
        final Map<Long, String> members = new LinkedHashMap<>();
        final Seat[] seats = new Seat[SEATS];
        /** Users whose mic the owner forbade. */
        final Set<Long> shut = new HashSet<>();

        Room(long barid, long owner) {
            this.barid = barid;
            this.owner = owner;
            for (int i = 0; i < SEATS; i++) {
                seats[i] = new Seat(i);
            }
        }

        boolean isLocked() {
            return !password.isEmpty();
        }

        /** The seat the user sits on, or null. */
        Seat seatOf(long uid) {
            for (Seat seat : seats) {
                if (seat.used == Seat.ON_MIC && seat.userid == uid) {
                    return seat;
                }
            }
            return null;
        }
    }

    /** A mic seat: 0 free, 1 on mic (userid sits there), 2 locked. */
    static final class Seat {
        static final int FREE = 0;
        static final int ON_MIC = 1;
        static final int LOCKED = 2;
        final int num;
        int used;
        long userid;

        Seat(int num) {
            this.num = num;
        }

        void free() {
            used = FREE;
            userid = 0;
        }
    }

    // ---- lookups -----------------------------------------------------------------------------

    public synchronized Room get(long barid) {
        return rooms.get(barid);
    }

    /** The room the user owns, made on first asking. */
    public synchronized Room mine(long uid) {
        for (Room room : rooms.values()) {
            if (room.owner == uid) {
                return room;
            }
        }
        Room room = new Room(nextBarid++, uid);
        rooms.put(room.barid, room);
        return room;
    }

    /** Every room, the fullest first. */
    public synchronized List<Room> list() {
        List<Room> list = new ArrayList<>(rooms.values());
        list.sort((a, b) -> Integer.compare(b.members.size(), a.members.size()));
        return list;
    }

    public synchronized boolean isMember(long barid, long uid) {
        Room room = rooms.get(barid);
        return room != null && room.members.containsKey(uid);
    }

    public synchronized List<Long> members(long barid) {
        Room room = rooms.get(barid);
        return room == null ? List.of() : new ArrayList<>(room.members.keySet());
    }

    public synchronized String password(long barid) {
        Room room = rooms.get(barid);
        return room == null ? null : room.password;
    }

    /** The seat state of a room as "num:used:userid:mic" strings (for checks from outside). */
    public synchronized List<String> seats(long barid) {
        Room room = rooms.get(barid);
        List<String> list = new ArrayList<>();
        if (room != null) {
            for (Seat seat : room.seats) {
                list.add(seat.num + ":" + seat.used + ":" + seat.userid + ":" + (room.shut.contains(seat.userid) ? 0 : 1));
            }
        }
        return list;
    }

    // ---- JSON --------------------------------------------------------------------------------

    /** The room-item JSON of the room lists (288) and of "my room" (292). */
    synchronized String itemJson(Room room) {
        return item(room).toString();
    }

    /** The snapshot JSON (256): the item plus version, closed and the seats. */
    synchronized String snapshotJson(Room room) {
        JsonObject json = item(room);
        json.addProperty("version", room.version);
        json.addProperty("closed", 0);
        JsonArray seats = new JsonArray();
        for (Seat seat : room.seats) {
            seats.add(seatJson(room, seat));
        }
        json.add("seat", seats);
        return json.toString();
    }

    private JsonObject item(Room room) {
        JsonObject json = new JsonObject();
        json.addProperty("barid", room.barid);
        json.addProperty("owner", room.owner);
        json.addProperty("name", encode(room.name));
        json.addProperty("subject", encode(room.subject));
        json.addProperty("locked", room.isLocked() ? 1 : 0);
        json.addProperty("online", room.members.size());
        json.addProperty("mode", 0);
        json.addProperty("address", sockets().address(room.barid));
        json.add("officer", new JsonArray());
        return json;
    }

    private static JsonObject seatJson(Room room, Seat seat) {
        JsonObject json = new JsonObject();
        json.addProperty("num", seat.num);
        json.addProperty("used", seat.used);
        if (seat.used == Seat.ON_MIC) {
            JsonObject user = new JsonObject();
            user.addProperty("userid", seat.userid);
            user.addProperty("mic", room.shut.contains(seat.userid) ? 0 : 1);
            json.add("user", user);
        }
        return json;
    }

    static String encode(String text) {
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }

    // ---- pushes ------------------------------------------------------------------------------

    /** A change of the room: raises its version and pushes body (with barid and version) to its members. */
    void notify(Room room, JsonObject body) {
        room.version++;
        push(room, body);
    }

    /** Pushes the seats' current state as a change. */
    void notifySeats(Room room, Seat... seats) {
        JsonArray array = new JsonArray();
        for (Seat seat : seats) {
            array.add(seatJson(room, seat));
        }
        JsonObject body = new JsonObject();
        body.add("seat", array);
        notify(room, body);
    }

    /** A gift sent in the room: pushed at the room's current version (gifts change no room state). */
    public void gift(long barid, int giftid, int num, long fromUid, long toUid) {
        synchronized (this) {
            Room room = rooms.get(barid);
            if (room == null) {
                return;
            }
            Account from = server.account(fromUid);
            JsonObject gift = new JsonObject();
            gift.addProperty("giftid", giftid);
            gift.addProperty("num", num);
            gift.addProperty("fromuserid", fromUid);
            gift.addProperty("fromusernickname", from == null ? "" : from.nickname);
            gift.addProperty("touserid", toUid);
            JsonObject body = new JsonObject();
            body.add("gift", gift);
            push(room, body);
        }
    }

    static JsonObject user(long uid, String nickname) {
        JsonObject json = new JsonObject();
        json.addProperty("userid", uid);
        json.addProperty("nickname", encode(nickname));
        return json;
    }

    private void push(Room room, JsonObject body) {
        body.addProperty("barid", room.barid);
        body.addProperty("version", room.version);
        JsonObject packet = new JsonObject();
        packet.addProperty("op", RoomSockets.OP_NTY);
        packet.addProperty("ver", 1);
        packet.addProperty("seq", 0);
        packet.add("body", body);
        sockets().push(room.barid, new ArrayList<>(room.members.keySet()), packet.toString());
    }

    // ---- the websocket -----------------------------------------------------------------------

    private synchronized RoomSockets sockets() {
        if (sockets == null) {
            sockets = RoomSockets.start(server, this);
        }
        return sockets;
    }

    private synchronized void stopSockets() {
        if (sockets != null) {
            sockets.close();
            sockets = null;
        }
    }
}
