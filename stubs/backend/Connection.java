// Part of the stand-in backend server (the real server is not available).
package backend;

import com.google.protobuf.MessageLite;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/** One app socket connection: reads frames, hands them to the server, sends replies and pushes. */
public final class Connection {
    private static final byte[] EMPTY = new byte[0];

    private final BackendServer server;
    private final Socket socket;
    private final OutputStream out;
    private volatile long uid;

    Connection(BackendServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.out = socket.getOutputStream();
        socket.setTcpNoDelay(true);
    }

    /** The uid bound by a successful login (0 = not logged in). */
    public long uid() {
        return uid;
    }

    public boolean isLoggedIn() {
        return uid != 0;
    }

    void bind(long uid) {
        this.uid = uid;
    }

    public String remote() {
        return String.valueOf(socket.getRemoteSocketAddress());
    }

    public void send(int command, int key, MessageLite message) {
        send(command, key, message == null ? EMPTY : message.toByteArray());
    }

    /** Sends one frame; a write failure closes the connection and returns false. */
    public synchronized boolean send(int command, int key, byte[] body) {
        try {
            Frames.write(out, command, key, body);
            BackendServer.log("-> " + uid + " " + describe(command) + " key " + Integer.toUnsignedString(key) + " (" + body.length + " bytes)");
            return true;
        } catch (IOException e) {
            close();
            return false;
        }
    }

    /** Sends with key 0 (a push, not a reply). */
    public boolean push(int command, MessageLite message) {
        return send(command, 0, message == null ? EMPTY : message.toByteArray());
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Reader loop; runs on its own thread until the socket closes. */
    void run() {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
            Frames.Frame frame;
            while ((frame = Frames.read(in)) != null) {
                BackendServer.log("<- " + uid + " " + describe(frame.command()) + " key " + Integer.toUnsignedString(frame.key())
                        + " (" + frame.body().length + " bytes)");
                server.dispatch(this, frame);
            }
        } catch (IOException e) {
            if (!socket.isClosed()) {
                BackendServer.log("connection " + remote() + ": " + e.getMessage());
            }
        } finally {
            close();
            server.closed(this);
        }
    }

    static String describe(int command) {
        String name = Frames.commandName(command);
        return name == null ? String.valueOf(command) : command + " " + name;
    }
}
