// Part of the stand-in backend server (the real server is not available).
package backend;

import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.util.List;
import java.util.Map;

/**
 * Gifts and recharge 512-539: products, gift list, my account, histories, who received what,
 * orders (never paid, so 542 is never pushed), my rank, sending (push 543 to the receiver and, for
 * a gift sent in a room, the room's gift push) and the rankings.
 */
final class GiftHandlers {
    private GiftHandlers() {
    }

    static void install(BackendServer server) {
        Gifts gifts = server.gifts();

        server.on(512, r -> {
            ProtocolPay.PayProductListResponse.Builder rsp = ProtocolPay.PayProductListResponse.newBuilder()
                    .setErrorcode(Gifts.OK).setTitle(gifts.title());
            for (Gifts.Product p : gifts.products()) {
                rsp.addProducts(ProtocolPay.Product.newBuilder()
                        .setProductid(p.productid).setDiamond(p.diamond).setGold(p.gold).setPrice(p.price));
            }
            r.reply(rsp.build());
        });

        server.on(514, r -> {
            ProtocolPay.PayGiftListResponse.Builder rsp = ProtocolPay.PayGiftListResponse.newBuilder().setErrorcode(Gifts.OK);
            for (Gifts.Gift g : gifts.gifts()) {
                rsp.addGifts(ProtocolPay.Gift.newBuilder().setGiftid(g.giftid).setName(g.name).setImage(g.image)
                        .setDiamond(g.diamond).setGolden(g.golden).setXopen(g.xopen));
            }
            r.reply(rsp.build());
        });

        server.on(516, r -> {
            ProtocolPay.PayMyAccountResponse.Builder rsp = ProtocolPay.PayMyAccountResponse.newBuilder().setErrorcode(Gifts.OK);
            synchronized (gifts) {
                Gifts.Balance b = gifts.balance(r.uid());
                rsp.setDiamond(b.diamond).setDiamondShou(b.diamondShou).setDiamondSong(b.diamondSong)
                        .setGolden(b.golden).setGoldenShou(b.goldenShou).setGoldenSong(b.goldenSong);
            }
            r.reply(rsp.build());
        });

        server.on(518, r -> {
            int page = ProtocolPay.PayMyShouRequest.parseFrom(r.body).getPage();
            ProtocolPay.PayMyShouResponse.Builder rsp = ProtocolPay.PayMyShouResponse.newBuilder().setErrorcode(Gifts.OK);
            for (Gifts.Record rec : gifts.history(r.uid(), true, page)) {
                rsp.addList(ProtocolPay.PayMyShouResponse.InnerObject.newBuilder()
                        .setFromuserid(rec.from).setGiftid(rec.giftid).setNum(rec.num).setStamp(rec.stamp));
            }
            r.reply(rsp.build());
        });

        server.on(520, r -> {
            long target = ProtocolPay.PayWhoShouRequest.parseFrom(r.body).getTargetId();
            ProtocolPay.PayWhoShouResponse.Builder rsp = ProtocolPay.PayWhoShouResponse.newBuilder().setErrorcode(Gifts.OK);
            for (Map.Entry<Integer, Integer> e : gifts.receivedCounts(target).entrySet()) {
                rsp.addList(ProtocolPay.PayWhoShouResponse.InnerObject.newBuilder().setGiftid(e.getKey()).setNum(e.getValue()));
            }
            r.reply(rsp.build());
        });

        server.on(522, r -> {
            int page = ProtocolPay.PayMySongRequest.parseFrom(r.body).getPage();
            ProtocolPay.PayMySongResponse.Builder rsp = ProtocolPay.PayMySongResponse.newBuilder().setErrorcode(Gifts.OK);
            for (Gifts.Record rec : gifts.history(r.uid(), false, page)) {
                rsp.addList(ProtocolPay.PayMySongResponse.InnerObject.newBuilder()
                        .setTouserid(rec.to).setGiftid(rec.giftid).setNum(rec.num).setStamp(rec.stamp));
            }
            r.reply(rsp.build());
        });

        server.on(524, r -> {
            ProtocolPay.PayCeateOrderRequest req = ProtocolPay.PayCeateOrderRequest.parseFrom(r.body);
            Gifts.Order order = gifts.createOrder(r.uid(), req.getProductId(), req.getCount());
            if (order == null) {
                r.fail(Gifts.BAD_REQUEST);
                return;
            }
            r.reply(ProtocolPay.PayCeateOrderResponse.newBuilder().setErrorcode(Gifts.OK)
                    .setOrderid(order.orderid).setUrl(gifts.orderInfo(order)).build());
        });

        server.on(526, r -> {
            ProtocolPay.PayMyOrderResponse.Builder rsp = ProtocolPay.PayMyOrderResponse.newBuilder().setErrorcode(Gifts.OK);
            for (Gifts.Order o : gifts.orders(r.uid())) {
                rsp.addOrders(ProtocolPay.Order.newBuilder()
                        .setOrderid(o.orderid).setProductid(o.productid).setNum(o.num).setStamp(o.stamp));
            }
            r.reply(rsp.build());
        });

        // My place in the received (type 1) or sent (type 2) ranking, and how far it moved since I last asked.
        server.on(528, r -> {
            int type = ProtocolPay.PayMyMingciRequest.parseFrom(r.body).getType();
            if (type != 1 && type != 2) {
                r.fail(Gifts.BAD_REQUEST);
                return;
            }
            List<Long> order = gifts.ranking(type == 1, 0);
            Map<Long, Integer> moved = gifts.changes(r.uid(), 528 * 10 + type, order);
            int place = order.indexOf(r.uid());
            r.reply(ProtocolPay.PayMyMingciResponse.newBuilder().setErrorcode(Gifts.OK)
                    .setMingci(place < 0 ? "未上榜" : String.valueOf(place + 1))
                    .setDelta(Gifts.delta(moved.getOrDefault(r.uid(), 0))).build());
        });

        server.on(530, r -> {
            ProtocolPay.PaySongRequest req = ProtocolPay.PaySongRequest.parseFrom(r.body);
            if (server.account(req.getReceiverId()) == null) {
                r.fail(Gifts.BAD_REQUEST);
                return;
            }
            int code = gifts.send(r.uid(), req.getReceiverId(), req.getGiftId(), req.getCount(), req.getBarId());
            r.reply(ProtocolPay.PaySongResponse.newBuilder().setErrorcode(code).build());
            if (code == Gifts.OK) {
                server.push(req.getReceiverId(), 543, ProtocolPay.PayShouNotify.newBuilder()
                        .setGiftid(req.getGiftId()).setNum(req.getCount()).setFromuserid(r.uid())
                        .setTouserid(req.getReceiverId()).setBarid(req.getBarId())
                        .setStamp((int) (System.currentTimeMillis() / 1000)).build());
                // A room that is not there (no bar id) pushes nothing.
                Rooms.of(server).gift(req.getBarId(), req.getGiftId(), req.getCount(), r.uid(), req.getReceiverId());
            }
        });

        server.on(532, r -> r.reply(ProtocolPay.PayBangSongResponse.newBuilder().setErrorcode(Gifts.OK)
                .addAllBangitem(bang(server, r, gifts.ranking(false, 0))).build()));
        server.on(534, r -> r.reply(ProtocolPay.PayBangShouResponse.newBuilder().setErrorcode(Gifts.OK)
                .addAllBangitem(bang(server, r, gifts.ranking(true, 0))).build()));
        // Who received most from me, who gave me most.
        server.on(536, r -> r.reply(ProtocolPay.PayBangMySongResponse.newBuilder().setErrorcode(Gifts.OK)
                .addAllBangitem(bang(server, r, gifts.ranking(true, r.uid()))).build()));
        server.on(538, r -> r.reply(ProtocolPay.PayBangMyShouResponse.newBuilder().setErrorcode(Gifts.OK)
                .addAllBangitem(bang(server, r, gifts.ranking(false, r.uid()))).build()));
    }

    /** A ranking as bang items, each with its move since the requester last saw this ranking. */
    private static List<ProtocolPay.GiftBangItem> bang(BackendServer server, Request r, List<Long> order) {
        Map<Long, Integer> moved = server.gifts().changes(r.uid(), r.command, order);
        return order.stream().map(uid -> {
            Account a = server.account(uid);
            return ProtocolPay.GiftBangItem.newBuilder().setUserid(uid).setNickname(a == null ? "" : a.nickname)
                    .setDelta(Gifts.delta(moved.get(uid))).build();
        }).toList();
    }
}
