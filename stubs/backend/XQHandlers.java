// Part of the stand-in backend server (the real server is not available).
package backend;

import com.zalrabex.cherry.model.protobuf.Protocol;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Mood posts: comments 43, latest list 49, publish 51, zan 53, my zans 55 -> 56, comment 57,
 * delete comment 59, a user's posts 61, delete post 64, posts by id 66, post count 70; HTTP GET
 * /background (a random solid-colour JPEG).
 */
final class XQHandlers {
    static final int PAGE_SIZE = 20;

    /** One post with its zans (uids) and comments (ascending msgid). */
    static final class Post {
        final long id;
        final long uid;
        final int sex;
        final String desp;
        final String image;
        final int stamp;
        final Set<Long> zans = new LinkedHashSet<>();
        final List<Protocol.HistoryCommentResponse.Content> comments = new ArrayList<>();

        Post(long id, long uid, int sex, String desp, String image, int stamp) {
            this.id = id;
            this.uid = uid;
            this.sex = sex;
            this.desp = desp;
            this.image = image;
            this.stamp = stamp;
        }

        Protocol.Xinqing toXinqing() {
            return Protocol.Xinqing.newBuilder().setXinqingid(id).setUserid(uid).setSex(sex).setDesp(desp)
                    .setImagefileid(image).setStamp(stamp).setZancount(zans.size()).setCommentcount(comments.size())
                    .build();
        }
    }

    /** Posts by id (ascending, so the newest is last). Guarded by this. */
    private final TreeMap<Long, Post> posts = new TreeMap<>();
    private long nextPostId = 1;
    private long nextMsgId = 1;
    private final Random random = new Random();

    private XQHandlers() {
    }

    static void install(BackendServer server) {
        XQHandlers s = new XQHandlers();

        server.on(43, r -> {
            Protocol.HistoryCommentRequest req = Protocol.HistoryCommentRequest.parseFrom(r.body);
            synchronized (s) {
                Post post = s.posts.get(req.getXinqingid());
                if (post == null) {
                    r.fail(404);
                    return;
                }
                Protocol.HistoryCommentResponse.Builder rsp = Protocol.HistoryCommentResponse.newBuilder()
                        .setErrorcode(200).setXinqingid(post.id);
                for (Protocol.HistoryCommentResponse.Content c : post.comments) {
                    if (c.getMsgid() >= req.getMsgid() && rsp.getContentsCount() < PAGE_SIZE) {
                        rsp.addContents(c);
                    }
                }
                r.reply(rsp.build());
            }
        });

        server.on(49, r -> {
            Protocol.XinqingListRequest req = Protocol.XinqingListRequest.parseFrom(r.body);
            if (req.getType() != Protocol.TypeXinqing.XINQING_LAST.getNumber()) {
                r.fail(400);
                return;
            }
            synchronized (s) {
                Protocol.XinqingListResponse.Builder rsp = Protocol.XinqingListResponse.newBuilder().setErrorcode(200);
                for (Post post : page(new ArrayList<>(s.posts.descendingMap().values()), req.getStart())) {
                    rsp.addXinqings(post.toXinqing());
                }
                r.reply(rsp.build());
            }
        });

        server.on(51, r -> {
            Protocol.XinqingNewRequest req = Protocol.XinqingNewRequest.parseFrom(r.body);
            if (req.getDesp().isEmpty() || req.getImagefileid().isEmpty()) {
                r.fail(400);
                return;
            }
            long id;
            synchronized (s) {
                id = s.nextPostId++;
                s.posts.put(id, new Post(id, r.uid(), r.account().sex, req.getDesp(), req.getImagefileid(), now()));
            }
            r.reply(Protocol.XinqingNewResponse.newBuilder().setErrorcode(200).setXinqingid(id).build());
        });

        server.on(53, r -> {
            Protocol.XinqingZanRequest req = Protocol.XinqingZanRequest.parseFrom(r.body);
            synchronized (s) {
                Post post = s.posts.get(req.getXinqingid());
                if (post == null) {
                    r.fail(404);
                    return;
                }
                if (req.getZan() == 1) {
                    post.zans.add(r.uid());
                } else {
                    post.zans.remove(r.uid());
                }
            }
            r.reply(Protocol.XinqingZanResponse.newBuilder().setErrorcode(200).build());
        });

        // The posts this user zanned, newest first, one page per request; an empty page ends the list.
        server.on(55, r -> {
            Protocol.XinqingMyZanRequest req = Protocol.XinqingMyZanRequest.parseFrom(r.body);
            List<Long> zanned = new ArrayList<>();
            synchronized (s) {
                for (Post post : s.posts.descendingMap().values()) {
                    if (post.zans.contains(r.uid())) {
                        zanned.add(post.id);
                    }
                }
            }
            r.reply(Protocol.XinqingMyZanResponse.newBuilder().setErrorcode(200)
                    .addAllXinqings(page(zanned, req.getStart())).build());
        });

        server.on(57, r -> {
            Protocol.XinqingCommentRequest req = Protocol.XinqingCommentRequest.parseFrom(r.body);
            if (req.getContent().isEmpty()) {
                r.fail(400);
                return;
            }
            long msgId;
            long owner;
            synchronized (s) {
                Post post = s.posts.get(req.getXinqingid());
                if (post == null) {
                    r.fail(404);
                    return;
                }
                owner = post.uid;
                msgId = s.nextMsgId++;
                post.comments.add(Protocol.HistoryCommentResponse.Content.newBuilder().setMsgid(msgId)
                        .setFromuserid(r.uid()).setTouserid(req.getTouserid()).setContent(req.getContent())
                        .setStamp(req.getStamp() != 0 ? req.getStamp() : now()).build());
            }
            r.reply(Protocol.XinqingCommentResponse.newBuilder().setErrorcode(200).setMsgid(msgId).build());
            // The post's owner hears of another user's comment as a comment message.
            if (owner != r.uid()) {
                server.messages().addComment(owner, r.uid(), req.getXinqingid(), req.getContent());
            }
        });

        // The comment's author or the post's owner may delete it.
        server.on(59, r -> {
            Protocol.XinqingCommentDeleteRequest req = Protocol.XinqingCommentDeleteRequest.parseFrom(r.body);
            synchronized (s) {
                Post post = s.posts.get(req.getXinqingid());
                Protocol.HistoryCommentResponse.Content found = null;
                for (Protocol.HistoryCommentResponse.Content c : post == null ? List.<Protocol.HistoryCommentResponse.Content>of() : post.comments) {
                    if (c.getMsgid() == req.getMsgid()) {
                        found = c;
                    }
                }
                if (found == null) {
                    r.fail(404);
                    return;
                }
                if (found.getFromuserid() != r.uid() && post.uid != r.uid()) {
                    r.fail(403);
                    return;
                }
                post.comments.remove(found);
            }
            r.reply(Protocol.XinqingCommentDeleteResponse.newBuilder().setErrorcode(200).build());
        });

        // The app asks with a user id in xinqingid and a page number in lastuserid: that user's
        // post ids, newest first.
        server.on(61, r -> {
            Protocol.XinqingWhoRequest req = Protocol.XinqingWhoRequest.parseFrom(r.body);
            if (server.account(req.getXinqingid()) == null) {
                r.fail(404);
                return;
            }
            List<Long> ids = s.postIdsOf(req.getXinqingid());
            r.reply(Protocol.XinqingWhoResponse.newBuilder().setErrorcode(200)
                    .addAllXinqingids(page(ids, req.getLastuserid())).build());
        });

        server.on(64, r -> {
            long id = Protocol.XinqingDeleteRequest.parseFrom(r.body).getXinqingid();
            synchronized (s) {
                Post post = s.posts.get(id);
                if (post == null) {
                    r.fail(404);
                    return;
                }
                if (post.uid != r.uid()) {
                    r.fail(403);
                    return;
                }
                s.posts.remove(id);
            }
            r.reply(Protocol.XinqingDeleteResponse.newBuilder().setErrorcode(200).build());
        });

        // Posts in the order asked; ids of deleted posts are left out.
        server.on(66, r -> {
            Protocol.XinqingInfoRequest req = Protocol.XinqingInfoRequest.parseFrom(r.body);
            Protocol.XinqingInfoResponse.Builder rsp = Protocol.XinqingInfoResponse.newBuilder().setErrorcode(200);
            synchronized (s) {
                for (long id : req.getXinqingidsList()) {
                    Post post = s.posts.get(id);
                    if (post != null) {
                        rsp.addXinqings(post.toXinqing());
                    }
                }
            }
            r.reply(rsp.build());
        });

        server.on(70, r -> {
            long target = Protocol.XinqingCountRequest.parseFrom(r.body).getTargetuid();
            if (server.account(target) == null) {
                r.fail(404);
                return;
            }
            r.reply(Protocol.XinqingCountResponse.newBuilder().setErrorcode(200).setCount(s.postIdsOf(target).size()).build());
        });

        server.http("/background", exchange -> {
            int rgb;
            synchronized (s) {
                rgb = s.random.nextInt(0x1000000);
            }
            BufferedImage image = new BufferedImage(360, 360, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            BackendServer.send(exchange, 200, "image/jpeg", out.toByteArray());
        });
    }

    private synchronized List<Long> postIdsOf(long uid) {
        List<Long> ids = new ArrayList<>();
        for (Post post : posts.descendingMap().values()) {
            if (post.uid == uid) {
                ids.add(post.id);
            }
        }
        return ids;
    }

    /** Page number start (0-based) of PAGE_SIZE items; empty past the end. */
    static <T> List<T> page(List<T> all, int start) {
        int from = Math.max(0, start) * PAGE_SIZE;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
