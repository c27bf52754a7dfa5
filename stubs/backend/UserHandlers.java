// Part of the stand-in backend server (the real server is not available).
package backend;

import com.zalrabex.cherry.model.protobuf.Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Profile update 98, follow 102, unfollow 104, follow list 106, report 108 (profiles: {@link Account}). */
final class UserHandlers {
    /** uid -> the uids it follows, in the order followed. */
    private final Map<Long, Set<Long>> follows = new ConcurrentHashMap<>();
    /** Every report received: "reporter type content". */
    private final List<String> reports = new ArrayList<>();

    private UserHandlers() {
    }

    static void install(BackendServer server) {
        UserHandlers state = new UserHandlers();

        server.on(98, r -> {
            Protocol.MyAccountUpdateRequest req = Protocol.MyAccountUpdateRequest.parseFrom(r.body);
            if (req.getNickName().isEmpty()) {
                r.fail(400);
                return;
            }
            Account a = r.account();
            a.nickname = req.getNickName();
            a.avata = req.getAvatar();
            a.qianming = req.getSign();
            a.born = req.getBirthday();
            a.aihao = req.getInterest();
            a.album = req.getAlbum();
            a.job = req.getJob();
            r.reply(Protocol.MyAccountUpdateResponse.newBuilder().setErrorcode(200).build());
        });

        server.on(102, r -> {
            long target = Protocol.FocusRequest.parseFrom(r.body).getTargetUid();
            if (target == r.uid() || server.account(target) == null) {
                r.fail(404);
                return;
            }
            state.followed(r.uid()).add(target);
            r.reply(Protocol.FocusResponse.newBuilder().setErrorcode(200).build());
        });

        server.on(104, r -> {
            long target = Protocol.FocusCancelRequest.parseFrom(r.body).getTargetUid();
            state.followed(r.uid()).remove(target);
            r.reply(Protocol.FocusCancelResponse.newBuilder().setErrorcode(200).build());
        });

        server.on(106, r -> {
            long target = Protocol.FocusListRequest.parseFrom(r.body).getTargetUid();
            if (server.account(target) == null) {
                r.fail(404);
                return;
            }
            List<Long> ids;
            Set<Long> followed = state.followed(target);
            synchronized (followed) {
                ids = new ArrayList<>(followed);
            }
            r.reply(Protocol.FocusListResponse.newBuilder().setErrorcode(200).addAllOuxiangs(ids).build());
        });

        server.on(108, r -> {
            Protocol.InfoReportRequest req = Protocol.InfoReportRequest.parseFrom(r.body);
            if (req.getContent().isEmpty()) {
                r.fail(400);
                return;
            }
            synchronized (state.reports) {
                state.reports.add(r.uid() + " " + req.getType() + " " + req.getContent());
            }
            r.reply(Protocol.InfoReportResponse.newBuilder().setErrorcode(200).build());
        });
    }

    private Set<Long> followed(long uid) {
        return follows.computeIfAbsent(uid, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }
}
