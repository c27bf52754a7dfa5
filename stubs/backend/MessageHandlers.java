// Part of the stand-in backend server (the real server is not available).
package backend;

import com.zalrabex.cherry.model.protobuf.Protocol;

/** Chat send 16, sequence 20, sync 33 (replies 34 / 35 / 36), report 37; the store is {@link Messages}. */
final class MessageHandlers {
    private MessageHandlers() {
    }

    static void install(BackendServer server) {
        Messages messages = server.messages();

        // The reply echoes the request's key (the app matches its pending message by it).
        server.on(16, r -> {
            Protocol.SendIMRequest req = Protocol.SendIMRequest.parseFrom(r.body);
            Protocol.SendIMResponse.Builder rsp = Protocol.SendIMResponse.newBuilder().setKey(req.getKey());
            if (req.getFromUserId() != r.uid()) {
                rsp.setErrorcode(403);
            } else if (server.account(req.getToUserId()) == null || req.getToUserId() == r.uid()) {
                rsp.setErrorcode(404);
            } else {
                long id = messages.addIm(r.uid(), req.getToUserId(), req.getKey(), req.getContent().toStringUtf8());
                rsp.setErrorcode(200).setMsgid(id);
            }
            r.reply(rsp.build());
        });

        server.on(20, r -> r.reply(messages.sequence(r.uid())));

        server.on(33, r -> {
            Protocol.SyncRequest req = Protocol.SyncRequest.parseFrom(r.body);
            long from = req.getFromMsgId();
            long to = req.getToMsgId();
            messages.syncRequests.incrementAndGet();
            switch (req.getType()) {
                case Protocol.TypeMessage.MESSAGE_IM_VALUE:
                    r.reply(34, messages.syncIm(r.uid(), from, to));
                    break;
                case Protocol.TypeMessage.MESSAGE_COMMENT_VALUE:
                    r.reply(35, messages.syncComments(r.uid(), from, to));
                    break;
                case Protocol.TypeMessage.MESSAGE_SYSTEM_VALUE:
                    r.reply(36, messages.syncSystem(r.uid(), from, to));
                    break;
                default:
                    r.fail(400);
                    break;
            }
        });

        server.on(37, r -> {
            messages.report(r.uid(), Protocol.ReportRequest.parseFrom(r.body));
            r.reply(Protocol.ReportResponse.newBuilder().setErrorcode(200).build());
        });
    }
}
