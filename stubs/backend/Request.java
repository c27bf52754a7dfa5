// Part of the stand-in backend server (the real server is not available).
package backend;

import com.google.protobuf.MessageLite;

/** One request frame as seen by a {@link Handler}, with the ways to answer it. */
public final class Request {
    public final BackendServer server;
    public final Connection connection;
    public final int command;
    public final int key;
    /** The protobuf body (empty when the frame had none): parse it with the message's parseFrom(byte[]). */
    public final byte[] body;

    Request(BackendServer server, Connection connection, int command, int key, byte[] body) {
        this.server = server;
        this.connection = connection;
        this.command = command;
        this.key = key;
        this.body = body;
    }

    /** The uid this connection logged in as (0 before login). */
    public long uid() {
        return connection.uid();
    }

    /** The logged-in user's account (null before login). */
    public Account account() {
        return server.accounts().get(uid());
    }

    /** Answers with command + 1 and the request's key. */
    public void reply(MessageLite message) {
        reply(command + 1, message);
    }

    /** Answers with the given command and the request's key (e.g. 33 SyncRequest -> 34/35/36). */
    public void reply(int replyCommand, MessageLite message) {
        connection.send(replyCommand, key, message);
    }

    /** Answers command + 1 with a body holding only errorcode (field 1, as in every *Response message). */
    public void fail(int errorcode) {
        connection.send(command + 1, key, Frames.errorBody(errorcode));
    }
}
