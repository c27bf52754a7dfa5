// Part of the stand-in backend server (the real server is not available).
package backend;

import com.zalrabex.cherry.model.protobuf.Protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every user's chat, comment and system messages. Each user has one increasing id per kind (the
 * account's immsgid / commentmsgid / systemmsgid is the newest one) and the ids the app reported
 * as received (37). A chat message is stored for both users, each under an id of their own (the
 * sender's id is the one the send reply gives), so a user's id windows hold what they sent and
 * what they received.
 */
public final class Messages {
    private final BackendServer server;
    private final Map<Long, Box> boxes = new HashMap<>();
    /** Sync requests (33) served, of every user and kind. */
    public final AtomicInteger syncRequests = new AtomicInteger();

    /** One user's stored messages and reported ids. */
    private static final class Box {
        final List<Protocol.SyncIMResponse.Content> im = new ArrayList<>();
        final List<Protocol.SyncCommentResponse.Content> comments = new ArrayList<>();
        final List<Protocol.SyncSystemResponse.Content> system = new ArrayList<>();
        long gotIm;
        long gotComment;
        long gotSystem;
    }

    Messages(BackendServer server) {
        this.server = server;
    }

    private Box box(long uid) {
        return boxes.computeIfAbsent(uid, u -> new Box());
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Stores a chat message from one user to another under each one's next id; the receiver gets
     * a push 32 if online. Returns the sender's id for it.
     */
    public synchronized long addIm(long fromUid, long toUid, int key, String content) {
        Account from = server.account(fromUid);
        Account to = server.account(toUid);
        long sentId = ++from.immsgid;
        long id = ++to.immsgid;
        Protocol.SyncIMResponse.Content message = Protocol.SyncIMResponse.Content.newBuilder()
                .setFromuserid(fromUid).setContent(content).setStamp(now()).setKey(key).setFake(0)
                .build();
        box(fromUid).im.add(message.toBuilder().setMsgid(sentId).build());
        box(toUid).im.add(message.toBuilder().setMsgid(id).build());
        server.push(toUid, 32, Protocol.SyncNotify.newBuilder().setLastimmsgid(id).build());
        return sentId;
    }

    /** Stores a comment message (someone commented on uid's post) under uid's next id; pushes 32 if online. */
    public synchronized long addComment(long uid, long fromUid, long xinqingid, String content) {
        Account account = server.account(uid);
        long id = ++account.commentmsgid;
        box(uid).comments.add(Protocol.SyncCommentResponse.Content.newBuilder()
                .setMsgid(id).setFromuserid(fromUid).setTouserid(uid).setXinqingid(xinqingid)
                .setContent(content).setStamp(now())
                .build());
        server.push(uid, 32, Protocol.SyncNotify.newBuilder().setLastcommentmsgid(id).build());
        return id;
    }

    /**
     * Stores a system message for uid under the next id (type 1 love match, 2 love ended), raises
     * the account's systemmsgid and pushes 32 if online. Returns the id.
     */
    public synchronized long addSystem(long uid, int type, String content) {
        Account account = server.account(uid);
        long id = ++account.systemmsgid;
        box(uid).system.add(Protocol.SyncSystemResponse.Content.newBuilder()
                .setMsgid(id).setFromuserid(0).setType(type).setContent(content).setStamp(now())
                .build());
        server.push(uid, 32, Protocol.SyncNotify.newBuilder().setLastsystemmsgid(id).build());
        return id;
    }

    /** Records the ids the app says it has received (37); a missing or lower id changes nothing. */
    public synchronized void report(long uid, Protocol.ReportRequest req) {
        Box box = box(uid);
        if (req.hasImMsgId()) {
            box.gotIm = Math.max(box.gotIm, req.getImMsgId());
        }
        if (req.hasCommentMsgId()) {
            box.gotComment = Math.max(box.gotComment, req.getCommentMsgId());
        }
        if (req.hasSystemMsgId()) {
            box.gotSystem = Math.max(box.gotSystem, req.getSystemMsgId());
        }
    }

    /** The reply 21: reported ids and newest ids of each kind. */
    public synchronized Protocol.SequenceResponse sequence(long uid) {
        Box box = box(uid);
        Account account = server.account(uid);
        return Protocol.SequenceResponse.newBuilder().setErrorcode(200)
                .setGotimsgid(box.gotIm).setGotcommentmsgid(box.gotComment).setGotsystemmsgid(box.gotSystem)
                .setLastimsgid(account.immsgid).setLascommentmsgid(account.commentmsgid)
                .setLastsystemmsgid(account.systemmsgid)
                .build();
    }

    /** The reply 34: uid's chat messages (sent and received) with ids from..to (inclusive). */
    public synchronized Protocol.SyncIMResponse syncIm(long uid, long from, long to) {
        Protocol.SyncIMResponse.Builder rsp = Protocol.SyncIMResponse.newBuilder().setErrorcode(200)
                .setTouserid(uid).setFrommsgid(from).setTomsgid(to);
        for (Protocol.SyncIMResponse.Content c : box(uid).im) {
            if (c.getMsgid() >= from && c.getMsgid() <= to) {
                rsp.addContents(c);
            }
        }
        return rsp.build();
    }

    /** The reply 35: uid's comment messages with ids from..to (inclusive). */
    public synchronized Protocol.SyncCommentResponse syncComments(long uid, long from, long to) {
        Protocol.SyncCommentResponse.Builder rsp = Protocol.SyncCommentResponse.newBuilder().setErrorcode(200)
                .setFrommsgid(from).setTomsgid(to);
        for (Protocol.SyncCommentResponse.Content c : box(uid).comments) {
            if (c.getMsgid() >= from && c.getMsgid() <= to) {
                rsp.addContents(c);
            }
        }
        return rsp.build();
    }

    /** The reply 36: uid's system messages with ids from..to (inclusive). */
    public synchronized Protocol.SyncSystemResponse syncSystem(long uid, long from, long to) {
        Protocol.SyncSystemResponse.Builder rsp = Protocol.SyncSystemResponse.newBuilder().setErrorcode(200)
                .setFrommsgid(from).setTomsgid(to);
        for (Protocol.SyncSystemResponse.Content c : box(uid).system) {
            if (c.getMsgid() >= from && c.getMsgid() <= to) {
                rsp.addContents(c);
            }
        }
        return rsp.build();
    }
}
