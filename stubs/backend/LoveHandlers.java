// Part of the stand-in backend server (the real server is not available).
package backend;

import com.zalrabex.cherry.model.protobuf.Protocol;

/** Match queue 88 enter, 90 query, 92 quit; love 94 my love, 96 bye. */
final class LoveHandlers {
    private LoveHandlers() {
    }

    static void install(BackendServer server) {
        Loves loves = server.loves();

        server.on(88, r -> {
            Protocol.MatchEnterRequest req = Protocol.MatchEnterRequest.parseFrom(r.body);
            long peer = loves.enter(r.uid(), req.getSex().getNumber());
            Protocol.MatchEnterResponse.Builder rsp = Protocol.MatchEnterResponse.newBuilder().setErrorcode(200);
            if (peer != 0) {
                rsp.setUserid(peer);
            } else {
                rsp.setFront(loves.front(r.uid()));
            }
            r.reply(rsp.build());
        });

        server.on(90, r -> r.reply(Protocol.MatchQueryResponse.newBuilder().setErrorcode(200)
                .setFront(loves.front(r.uid())).build()));

        server.on(92, r -> {
            loves.quit(r.uid());
            r.reply(Protocol.MatchQuitResponse.newBuilder().setErrorcode(200).build());
        });

        server.on(94, r -> {
            Protocol.LoveMyResponse.Builder rsp = Protocol.LoveMyResponse.newBuilder().setErrorcode(200);
            Loves.Love love = loves.current(r.uid());
            if (love != null) {
                rsp.setInfo(Protocol.LoveInfo.newBuilder().setLoveid(love.loveid).setUserida(love.userida)
                        .setUseridb(love.useridb).setStampbegin(love.stampbegin).setStampend(love.stampend)
                        .setOver(love.over));
            }
            r.reply(rsp.build());
        });

        server.on(96, r -> {
            long loveid = Protocol.LoveByeRequest.parseFrom(r.body).getLoveid();
            r.reply(Protocol.LoveByeResponse.newBuilder().setErrorcode(loves.bye(r.uid(), loveid) ? 200 : 400).build());
        });
    }
}
