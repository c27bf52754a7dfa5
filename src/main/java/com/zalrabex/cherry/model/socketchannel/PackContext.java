/*
 * Groups one in-flight request: the built packet, its retry policy, the protobuf message it was
 * built from and an optional callback. SocketChannelModel stores it in pendingRequests under the
 * packet key, uses it as the delayed timeout message object, and reads it back to route a
 * response, error or timeout.
 */
package com.zalrabex.cherry.model.socketchannel;

import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.daemon.pack.Packet;
import app.callback.RequestCallback;

public class PackContext {
    private Packet packet;
    private RetryPolicy policy;
    private GeneratedMessageLite message;
    private RequestCallback callback;

    public PackContext(Packet packet, RetryPolicy policy, GeneratedMessageLite message, RequestCallback callback) {
        this.packet = packet;
        this.policy = policy;
        this.message = message;
        this.callback = callback;
    }

    public Packet getPacket() {
        return packet;
    }

    public RetryPolicy getPolicy() {
        return policy;
    }

    public GeneratedMessageLite getMessage() {
        return message;
    }

    public RequestCallback getCallback() {
        return callback;
    }
}
