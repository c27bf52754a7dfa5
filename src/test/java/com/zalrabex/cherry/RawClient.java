/*
 * Opens a second protocol connection to the BackendServer for tests: it signs the account in on
 * the server side, connects a socket, starts a reader thread, and then logs in with command 4. The
 * login fails unless the error code is 200. Each request carries a per-client key, and the reader
 * completes the pending future with that key. Frames of command 298 are instead parsed as
 * BarNotify and collected for awaitNotify. The reader must run before the login request, because
 * request blocks on a reply that only the reader delivers.
 */
package com.zalrabex.cherry;

import com.google.protobuf.MessageLite;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import backend.Account;
import backend.BackendServer;
import backend.Frames;

/** A second user speaking the socket protocol directly: logs in, sends requests, collects pushes. */
final class RawClient implements Closeable {
    final Account account;
    private final Socket socket;
    private final OutputStream out;
    /**
     * Filled by request and emptied by the reader thread, hence a concurrent map keyed by the
     * frame key.
     */
    private final Map<Integer, CompletableFuture<byte[]>> pending = new ConcurrentHashMap<>();
    /**
     * Appended by the reader and iterated by awaitNotify on another thread; copy-on-write lets the
     * loop run without a ConcurrentModificationException.
     */
    final List<ProtocolBar.BarNotify> notifies = new CopyOnWriteArrayList<>();
    /**
     * Guarded by the synchronized request, so keys start at 1 (the login) and never repeat within
     * one client.
     */
    private int nextKey = 1;

    RawClient(BackendServer server, String openId) throws Exception {
        account = server.accounts().signIn(openId);
        socket = new Socket(server.bindAddress(), server.socketPort());
        out = socket.getOutputStream();
        Thread reader = new Thread(this::read, "raw-client");
        // A daemon thread, so a reader blocked on the socket does not keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        Protocol.AnonymousLoginResponse login = Protocol.AnonymousLoginResponse.parseFrom(request(4,
                Protocol.AnonymousLoginRequest.newBuilder().setUid(account.uid).setSignature(account.signature).build()));
        if (login.getErrorcode() != 200) {
            throw new IllegalStateException("login " + login.getErrorcode());
        }
    }

    /** Sends a request and returns the reply's body. */
    synchronized byte[] request(int command, MessageLite message) throws Exception {
        // Because the method is synchronized, only one request is in flight at a time; another
        // caller waits for the reply, for up to five seconds.
        int key = nextKey++;
        CompletableFuture<byte[]> reply = new CompletableFuture<>();
        pending.put(key, reply);
        Frames.write(out, command, key, message.toByteArray());
        // Throws TimeoutException after five seconds without a matching reply.
        return reply.get(5, TimeUnit.SECONDS);
    }

    /** Waits for a push 298 of this event. */
    ProtocolBar.BarNotify awaitNotify(int event) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. Matched pushes are not removed, so the
        // same push can be returned again.
        for (int i = 0; i < 500; i++) {
            for (ProtocolBar.BarNotify n : notifies) {
                if (n.getEvent() == event) {
                    return n;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no push " + event + ", got " + notifies);
    }

    private void read() {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
            Frames.Frame frame;
            while ((frame = Frames.read(in)) != null) {
                if (frame.command() == 298) {
                    notifies.add(ProtocolBar.BarNotify.parseFrom(frame.body()));
                } else {
                    // A reply whose key has no pending future is dropped.
                    CompletableFuture<byte[]> reply = pending.remove(frame.key());
                    if (reply != null) {
                        reply.complete(frame.body());
                    }
                }
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void close() throws IOException {
        // Closing the socket makes the reader's read fail; that IOException is swallowed and the
        // thread ends.
        socket.close();
    }
}
