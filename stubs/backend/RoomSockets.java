// Part of the stand-in backend server (the real server is not available).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The rooms' JSON websocket, at ws://bind:port/bar/{barid}: a member logs in ({"op":1, "seq",
 * "body":{"barid","token","userid"}} -> op 2), keeps it alive with heartbeats (op 3 -> op 4, seq
 * echoed) and gets the room's changes as op 5 pushes. Serves on the backend's bind address.
 */
final class RoomSockets extends WebSocketServer {
    static final int OP_LOGIN = 1;
    static final int OP_LOGIN_RES = 2;
    static final int OP_HEARTBEAT = 3;
    static final int OP_HEARTBEAT_RES = 4;
    static final int OP_NTY = 5;

    private final BackendServer server;
    private final Rooms rooms;
    private final CountDownLatch started = new CountDownLatch(1);

    /** Who a connection is: the room of its path, and its user once logged in (0 before). */
    private static final class Session {
        final long barid;
        volatile long uid;

        Session(long barid) {
            this.barid = barid;
        }
    }

    private RoomSockets(BackendServer server, Rooms rooms) {
        super(new InetSocketAddress(server.bindAddress(), 0));
        this.server = server;
        this.rooms = rooms;
        setReuseAddr(true);
        setDaemon(true);
    }

    static RoomSockets start(BackendServer server, Rooms rooms) {
        RoomSockets sockets = new RoomSockets(server, rooms);
        sockets.start();
        try {
            if (!sockets.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("room websocket did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        return sockets;
    }

    String address(long barid) {
        return "ws://" + server.bindAddress() + ":" + getPort() + "/bar/" + barid;
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Sends the packet to each logged-in connection of the room whose user is among members. */
    void push(long barid, List<Long> members, String packet) {
        for (WebSocket conn : getConnections()) {
            Session session = conn.getAttachment();
            if (session != null && session.barid == barid && members.contains(session.uid) && conn.isOpen()) {
                conn.send(packet);
            }
        }
        BackendServer.log("ws push bar " + barid + ": " + packet);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        long barid = 0;
        if (path.startsWith("/bar/")) {
            try {
                barid = Long.parseLong(path.substring(5));
            } catch (NumberFormatException ignored) {
            }
        }
        if (rooms.get(barid) == null) {
            conn.close(1008, "no such room");
            return;
        }
        conn.setAttachment(new Session(barid));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Session session = conn.getAttachment();
        BackendServer.log("ws <- " + message);
        JsonObject packet;
        try {
            packet = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        int op = packet.has("op") ? packet.get("op").getAsInt() : 0;
        int seq = packet.has("seq") ? packet.get("seq").getAsInt() : 0;
        if (op == OP_LOGIN) {
            JsonObject body = packet.has("body") ? packet.getAsJsonObject("body") : new JsonObject();
            long uid = body.has("userid") ? body.get("userid").getAsLong() : 0;
            String token = body.has("token") ? body.get("token").getAsString() : null;
            long barid = body.has("barid") ? body.get("barid").getAsLong() : 0;
            if (uid == 0 || barid != session.barid || server.accounts().uidForToken(token) != uid
                    || !rooms.isMember(barid, uid)) {
                conn.close(1008, "login refused");
                return;
            }
            session.uid = uid;
            conn.send(reply(OP_LOGIN_RES, seq));
        } else if (op == OP_HEARTBEAT && session.uid != 0) {
            conn.send(reply(OP_HEARTBEAT_RES, seq));
        }
    }

    private static String reply(int op, int seq) {
        JsonObject json = new JsonObject();
        json.addProperty("op", op);
        json.addProperty("ver", 1);
        json.addProperty("seq", seq);
        return json.toString();
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        BackendServer.log("ws error: " + ex);
    }
}
