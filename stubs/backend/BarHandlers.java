// Part of the stand-in backend server (the real server is not available).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HexFormat;

/**
 * Room ("bar") commands 256-292 on the state in {@link Rooms}: snapshot, settings, seats, enter and
 * quit, mic forbid, kick, sign, members, heartbeat, lists; pushes 298 to the user an owner acts on.
 * Error codes: 3 wrong password, 5 already in the room (enter), 7 not in the room (quit),
 * 403 not allowed, 404 no such room, 409 seat taken or locked.
 */
final class BarHandlers {
    /** BarNotify events. */
    static final int EVENT_SEAT_DOWN = 270;
    static final int EVENT_SEAT_UP = 272;
    static final int EVENT_SHUT = 274;
    static final int EVENT_KICK = 276;
    /** How long a sign (voice channel key) is valid, in seconds. */
    static final int SIGN_VALID = 24 * 3600;

    private final byte[] signSecret = new byte[16];

    private BarHandlers() {
        new SecureRandom().nextBytes(signSecret);
    }

    static void install(BackendServer server) {
        Rooms rooms = Rooms.create(server);
        BarHandlers bar = new BarHandlers();

        server.on(256, r -> {
            Rooms.Room room = rooms.get(ProtocolBar.BarRequest.parseFrom(r.body).getBarId());
            if (room == null) {
                r.fail(404);
                return;
            }
            r.reply(ProtocolBar.BarResponse.newBuilder().setErrorcode(200).setJson(rooms.snapshotJson(room)).build());
        });

        server.on(258, r -> {
            ProtocolBar.BarSetNameRequest req = ProtocolBar.BarSetNameRequest.parseFrom(r.body);
            synchronized (rooms) {
                Rooms.Room room = owned(r, rooms, req.getBarId());
                if (room != null) {
                    room.name = req.getName();
                    JsonObject body = new JsonObject();
                    body.addProperty("name", Rooms.encode(room.name));
                    rooms.notify(room, body);
                    r.reply(ProtocolBar.BarSetNameResponse.newBuilder().setErrorcode(200).build());
                }
            }
        });

        server.on(260, r -> {
            ProtocolBar.BarSetSubjectRequest req = ProtocolBar.BarSetSubjectRequest.parseFrom(r.body);
            synchronized (rooms) {
                Rooms.Room room = owned(r, rooms, req.getBarId());
                if (room != null) {
                    room.subject = req.getSubject();
                    JsonObject body = new JsonObject();
                    body.addProperty("subject", Rooms.encode(room.subject));
                    rooms.notify(room, body);
                    r.reply(ProtocolBar.BarSetSubjectResponse.newBuilder().setErrorcode(200).build());
                }
            }
        });

        // The lock is the room's password; "" unlocks.
        server.on(262, r -> {
            ProtocolBar.BarSetLockRequest req = ProtocolBar.BarSetLockRequest.parseFrom(r.body);
            synchronized (rooms) {
                Rooms.Room room = owned(r, rooms, req.getBarId());
                if (room != null) {
                    room.password = req.getLock();
                    JsonObject body = new JsonObject();
                    body.addProperty("locked", room.isLocked() ? 1 : 0);
                    rooms.notify(room, body);
                    r.reply(ProtocolBar.BarSetLockResponse.newBuilder().setErrorcode(200).build());
                }
            }
        });

        server.on(264, r -> {
            ProtocolBar.BarSetSeatLockRequest req = ProtocolBar.BarSetSeatLockRequest.parseFrom(r.body);
            synchronized (rooms) {
                Rooms.Room room = owned(r, rooms, req.getBarId());
                if (room == null) {
                    return;
                }
                int index = req.getSeatIndex();
                if (index <= 0 || index >= Rooms.SEATS) {
                    r.fail(403);
                    return;
                }
                Rooms.Seat seat = room.seats[index];
                if (seat.used == Rooms.Seat.ON_MIC) {
                    r.fail(409);
                    return;
                }
                seat.used = req.getLocked() != 0 ? Rooms.Seat.LOCKED : Rooms.Seat.FREE;
                rooms.notifySeats(room, seat);
                r.reply(ProtocolBar.BarSetSeatLockResponse.newBuilder().setErrorcode(200).build());
            }
        });

        server.on(266, r -> {
            ProtocolBar.BarEnterRequest req = ProtocolBar.BarEnterRequest.parseFrom(r.body);
            synchronized (rooms) {
                Rooms.Room room = rooms.get(req.getBarId());
                if (room == null) {
                    r.fail(404);
                    return;
                }
                String channel = channel(room);
                if (room.members.containsKey(r.uid())) {
                    r.reply(ProtocolBar.BarEnterResponse.newBuilder().setErrorcode(5).setChannel(channel).build());
                    return;
                }
                if (room.isLocked() && room.owner != r.uid() && !room.password.equals(req.getPassword())) {
                    r.fail(3);
                    return;
                }
                String nickname = req.getKey().isEmpty() ? r.account().nickname : req.getKey();
                room.members.put(r.uid(), nickname);
                r.account().barid = room.barid;
                JsonObject body = new JsonObject();
                JsonArray enter = new JsonArray();
                enter.add(Rooms.user(r.uid(), nickname));
                body.add("enter", enter);
                body.addProperty("online", room.members.size());
                rooms.notify(room, body);
                r.reply(ProtocolBar.BarEnterResponse.newBuilder().setErrorcode(200).setChannel(channel).build());
            }
        });

        server.on(268, r -> {
            ProtocolBar.BarQuitRequest req = ProtocolBar.BarQuitRequest.parseFrom(r.body);
            synchronized (rooms) {
                Rooms.Room room = rooms.get(req.getBarId());
                if (room == null || !room.members.containsKey(r.uid())) {
                    r.fail(7);
                    return;
                }
                leave(rooms, room, r.uid(), r.account());
                r.reply(ProtocolBar.BarQuitResponse.newBuilder().setErrorcode(200).build());
            }
        });

        // Take a seat, or (owner) put a member on one: the member hears of it by push 270.
        server.on(270, r -> {
            ProtocolBar.BarSetSeatDownRequest req = ProtocolBar.BarSetSeatDownRequest.parseFrom(r.body);
            synchronized (rooms) {
                Rooms.Room room = member(r, rooms, req.getBarId());
                if (room == null) {
                    return;
                }
                long target = req.getUserId();
                int index = req.getSeatIndex();
                if ((target != r.uid() && room.owner != r.uid()) || !room.members.containsKey(target)
                        || index < 0 || index >= Rooms.SEATS || (index == 0 && target != room.owner)) {
                    r.fail(403);
                    return;
                }
                Rooms.Seat seat = room.seats[index];
                if (seat.used == Rooms.Seat.ON_MIC && seat.userid == target) {
                    r.reply(ProtocolBar.BarSetSeatDownResponse.newBuilder().setErrorcode(200).build());
                    return;
                }
                if (seat.used != Rooms.Seat.FREE) {
                    r.fail(409);
                    return;
                }
                Rooms.Seat old = room.seatOf(target);
                if (old != null) {
                    old.free();
                }
                seat.used = Rooms.Seat.ON_MIC;
                seat.userid = target;
                if (old != null) {
                    rooms.notifySeats(room, old, seat);
                } else {
                    rooms.notifySeats(room, seat);
                }
                r.reply(ProtocolBar.BarSetSeatDownResponse.newBuilder().setErrorcode(200).build());
                if (target != r.uid()) {
                    notifyUser(server, room, EVENT_SEAT_DOWN, index, r.uid(), target);
                }
            }
        });

        // Leave one's seat, or (owner) take a member off the mic: the member hears of it by push 272.
        server.on(272, r -> {
            ProtocolBar.BarSetSeatUpRequest req = ProtocolBar.BarSetSeatUpRequest.parseFrom(r.body);
            synchronized (rooms) {
                Rooms.Room room = member(r, rooms, req.getBarId());
                if (room == null) {
                    return;
                }
                long target = req.getUserId();
                if (target != r.uid() && room.owner != r.uid()) {
                    r.fail(403);
                    return;
                }
                Rooms.Seat seat = room.seatOf(target);
                if (seat != null) {
                    seat.free();
                    rooms.notifySeats(room, seat);
                }
                r.reply(ProtocolBar.BarSetSeatUpResponse.newBuilder().setErrorcode(200).build());
                if (target != r.uid() && seat != null) {
                    notifyUser(server, room, EVENT_SEAT_UP, 0, r.uid(), target);
                }
            }
        });

        // Owner forbids (shut 1) or allows (shut 0) a member's mic; push 274 with op 0 = forbidden.
        server.on(274, r -> {
            ProtocolBar.BarSetShutRequest req = ProtocolBar.BarSetShutRequest.parseFrom(r.body);
            synchronized (rooms) {
                Rooms.Room room = owned(r, rooms, req.getBarId());
                if (room == null) {
                    return;
                }
                long target = req.getUserId();
                if (!room.members.containsKey(target) || target == room.owner) {
                    r.fail(403);
                    return;
                }
                boolean forbid = req.getShut() == 1;
                if (forbid) {
                    room.shut.add(target);
                } else {
                    room.shut.remove(target);
                }
                Rooms.Seat seat = room.seatOf(target);
                if (seat != null) {
                    rooms.notifySeats(room, seat);
                }
                r.reply(ProtocolBar.BarSetShutResponse.newBuilder().setErrorcode(200).build());
                notifyUser(server, room, EVENT_SHUT, forbid ? 0 : 1, r.uid(), target);
            }
        });

        // Owner puts a member out of the room: push 276 to the member, quit to the others.
        server.on(276, r -> {
            ProtocolBar.BarSetKickRequest req = ProtocolBar.BarSetKickRequest.parseFrom(r.body);
            synchronized (rooms) {
                Rooms.Room room = owned(r, rooms, req.getBarId());
                if (room == null) {
                    return;
                }
                long target = req.getUserId();
                if (!room.members.containsKey(target) || target == room.owner) {
                    r.fail(403);
                    return;
                }
                leave(rooms, room, target, server.account(target));
                r.reply(ProtocolBar.BarSetKickResponse.newBuilder().setErrorcode(200).build());
                notifyUser(server, room, EVENT_KICK, 0, r.uid(), target);
            }
        });

        // The voice channel and a key for it, bound to the user, the room and the time.
        server.on(280, r -> {
            ProtocolBar.BarSignRequest req = ProtocolBar.BarSignRequest.parseFrom(r.body);
            Rooms.Room room = rooms.get(req.getBarId());
            if (room == null) {
                r.fail(404);
                return;
            }
            int now = (int) (System.currentTimeMillis() / 1000);
            r.reply(ProtocolBar.BarSignResponse.newBuilder().setErrorcode(200).setChannel(channel(room))
                    .setSign(bar.sign(r.uid(), room.barid, now)).setStampclient(req.getTimestamp())
                    .setStampserver(now).setValid(SIGN_VALID).build());
        });

        server.on(282, r -> {
            long barid = ProtocolBar.BarUsersRequest.parseFrom(r.body).getBarId();
            if (rooms.get(barid) == null) {
                r.fail(404);
                return;
            }
            r.reply(ProtocolBar.BarUsersResponse.newBuilder().setErrorcode(200).addAllUserids(rooms.members(barid)).build());
        });

        server.on(286, r -> {
            long barid = ProtocolBar.BarHeartbeatRequest.parseFrom(r.body).getBarId();
            if (!rooms.isMember(barid, r.uid())) {
                r.fail(404);
                return;
            }
            r.reply(ProtocolBar.BarHeartbeatResponse.newBuilder().setErrorcode(200).build());
        });

        server.on(288, r -> {
            ProtocolBar.BarListTimelineResponse.Builder rsp = ProtocolBar.BarListTimelineResponse.newBuilder().setErrorcode(200);
            for (Rooms.Room room : rooms.list()) {
                rsp.addBars(rooms.itemJson(room));
            }
            r.reply(rsp.build());
        });

        server.on(292, r -> r.reply(ProtocolBar.BarMyResponse.newBuilder().setErrorcode(200)
                .setJson(rooms.itemJson(rooms.mine(r.uid()))).build()));
    }

    /** The room when the requester owns it; else answers 404 / 403 and returns null. */
    private static Rooms.Room owned(Request r, Rooms rooms, long barid) {
        Rooms.Room room = rooms.get(barid);
        if (room == null) {
            r.fail(404);
            return null;
        }
        if (room.owner != r.uid()) {
            r.fail(403);
            return null;
        }
        return room;
    }

    /** The room when the requester is in it; else answers 404 / 403 and returns null. */
    private static Rooms.Room member(Request r, Rooms rooms, long barid) {
        Rooms.Room room = rooms.get(barid);
        if (room == null) {
            r.fail(404);
            return null;
        }
        if (!room.members.containsKey(r.uid())) {
            r.fail(403);
            return null;
        }
        return room;
    }

    /** Takes the user out of the room (seat freed, quit and online pushed to the others). */
    private static void leave(Rooms rooms, Rooms.Room room, long uid, Account account) {
        String nickname = room.members.remove(uid);
        room.shut.remove(uid);
        if (account != null && account.barid == room.barid) {
            account.barid = 0;
        }
        Rooms.Seat seat = room.seatOf(uid);
        JsonObject body = new JsonObject();
        if (seat != null) {
            seat.free();
            JsonArray seats = new JsonArray();
            JsonObject free = new JsonObject();
            free.addProperty("num", seat.num);
            free.addProperty("used", seat.used);
            seats.add(free);
            body.add("seat", seats);
        }
        JsonArray quit = new JsonArray();
        quit.add(Rooms.user(uid, nickname));
        body.add("quit", quit);
        body.addProperty("online", room.members.size());
        rooms.notify(room, body);
    }

    private static void notifyUser(BackendServer server, Rooms.Room room, int event, int op, long operator, long target) {
        server.push(target, 298, ProtocolBar.BarNotify.newBuilder().setBarid(room.barid).setEvent(event).setOp(op)
                .setGonguserid(operator).setShouuserid(target).build());
    }

    private static String channel(Rooms.Room room) {
        return "bar" + room.barid;
    }

    private String sign(long uid, long barid, int stamp) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(signSecret);
            digest.update((uid + ":" + barid + ":" + stamp).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
