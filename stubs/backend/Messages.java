// Part of the stand-in backend server (the real server is not available).
package backend;

import com.zalrabex.cherry.model.protobuf.Protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** System messages per user, with increasing ids; a new one is announced by push 32. */
public final class Messages {
    /** One stored system message. */
    public static final class SystemMessage {
        public final long msgid;
        public final int type;
        public final String content;
        public final int stamp;

        SystemMessage(long msgid, int type, String content, int stamp) {
            this.msgid = msgid;
            this.type = type;
            this.content = content;
            this.stamp = stamp;
        }
    }

    private final BackendServer server;
    private final Map<Long, List<SystemMessage>> system = new ConcurrentHashMap<>();

    Messages(BackendServer server) {
        this.server = server;
    }

    /** Stores a system message for uid, raises its latest system id and tells it if online; returns the id. */
    public synchronized long addSystem(long uid, int type, String content) {
        Account account = server.account(uid);
        long msgid = account.systemmsgid + 1;
        system.computeIfAbsent(uid, k -> new ArrayList<>())
                .add(new SystemMessage(msgid, type, content, (int) (System.currentTimeMillis() / 1000)));
        account.systemmsgid = msgid;
        server.push(uid, 32, Protocol.SyncNotify.newBuilder().setLastsystemmsgid(msgid).build());
        return msgid;
    }
}
