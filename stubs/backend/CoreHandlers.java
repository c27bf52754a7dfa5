// Part of the stand-in backend server (the real server is not available).
package backend;

import com.zalrabex.cherry.model.protobuf.Protocol;

import java.io.InputStream;

/** QQ auth and the terms page (HTTP), anonymous login 4, heartbeat 8, user info 80, my account 82. */
final class CoreHandlers {
    private CoreHandlers() {
    }

    static void install(BackendServer server) {
        // GET /qqauth/{openId}/{token}/{expire}
        server.http("/qqauth", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().split("/", -1); // "", "qqauth", openId, token, expire
            if (parts.length != 5 || !parts[1].equals("qqauth")
                    || parts[2].isEmpty() || parts[3].isEmpty() || parts[4].isEmpty()) {
                BackendServer.sendJson(exchange, 200, "{\"error_code\":400}");
                return;
            }
            Account account = server.accounts().signIn(parts[2]);
            BackendServer.sendJson(exchange, 200, "{\"error_code\":200,\"userid\":\"" + account.uid
                    + "\",\"signature\":\"" + account.signature + "\"}");
        });

        // The login screen's terms page: backend/protocol.html from the class path.
        server.http("/public/protocol/protocol.html", exchange -> {
            try (InputStream in = CoreHandlers.class.getResourceAsStream("/backend/protocol.html")) {
                BackendServer.send(exchange, 200, "text/html; charset=utf-8", in.readAllBytes());
            }
        });

        server.on(4, r -> {
            Protocol.AnonymousLoginRequest req = Protocol.AnonymousLoginRequest.parseFrom(r.body);
            Account account = server.accounts().check(req.getUid(), req.getSignature());
            if (account == null) {
                r.reply(Protocol.AnonymousLoginResponse.newBuilder().setErrorcode(208).build());
                return;
            }
            String token = server.accounts().issueToken(account);
            server.bind(r.connection, account.uid);
            r.reply(Protocol.AnonymousLoginResponse.newBuilder().setErrorcode(200).setToken(token).build());
        });

        server.on(8, r -> {
            Account a = r.account();
            r.reply(Protocol.HeartbeatResponse.newBuilder().setErrorcode(200)
                    .setImmsgid(a.immsgid).setCommentmsgid(a.commentmsgid).setSystemmsgid(a.systemmsgid).build());
        });

        server.on(80, r -> {
            Protocol.UserInfoRequest req = Protocol.UserInfoRequest.parseFrom(r.body);
            Protocol.UserInfoResponse.Builder rsp = Protocol.UserInfoResponse.newBuilder().setErrorcode(200);
            for (long uid : req.getUidsList()) {
                Account a = server.account(uid);
                if (a != null) {
                    rsp.addContents(a.toContent());
                }
            }
            r.reply(rsp.build());
        });

        server.on(82, r -> r.reply(r.account().toMyAccount()));
    }
}
