/*
 * Calls GiftService directly against a local BackendServer and compares each result with the
 * server's Gifts state: catalogue and starting balance, a send and its effect on both accounts, a
 * refused send, sender and receiver ranks, and an unpaid recharge. The steps share balances, so
 * their order matters; the ranks and histories depend on the sends before them. Each call returns
 * an Observable that Await.value or Await.error resolves.
 */
package com.zalrabex.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.zalrabex.cherry.model.account.LoginModel;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.gift.GiftEvent;
import com.zalrabex.cherry.model.gift.GiftManager;
import com.zalrabex.cherry.model.gift.GiftService;
import com.zalrabex.cherry.model.gift.data.GiftAccount;
import com.zalrabex.cherry.model.gift.data.GiftBandItem;
import com.zalrabex.cherry.model.gift.data.GiftHistoryItem;
import com.zalrabex.cherry.model.gift.data.GiftReceivedItem;
import com.zalrabex.cherry.model.gift.data.ProductItem;
import com.zalrabex.cherry.model.user.UserModel;
import com.zalrabex.cherry.model.user.UserService;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Gifts;
import pay.PayResult;
import service.ServiceLocator;
import util.Pairs;

/** Gifts and recharge against the stand-in server: balances, histories, ranks, an unpaid order. */
public class GiftTest extends ServerTestBase {
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onGiftEvent(GiftEvent event) {
        events.add(event.event);
    }

    @Test
    public void giftJobs() {
        AppHarness.startApp(app);
        long me = AppHarness.login("me").getUid();
        long receiver = server.accounts().signIn("gift-receiver").uid;
        long third = server.accounts().signIn("gift-third").uid;
        GiftService gifts = ServiceLocator.get(GiftService.class);
        // Waits for the gift model to finish starting before any gift call is made.
        Loop.waitFor("gift model started", () -> gifts.isInitialized());

        assertEquals(4, Await.value(gifts.getGiftList("t")).size());
        assertEquals("玫瑰", gifts.getGiftById(1).getName());
        GiftAccount start = Await.value(gifts.getGiftAccount("t"));
        assertEquals(1000, start.getGoldNums());
        assertEquals(100, start.getDiamondNums());

        // Three roses (10 gold each) to the receiver: my gold goes down, its received gold up.
        assertTrue(Await.value(gifts.sendGiftTo("t", "", receiver, 1, 3, 0)));
        GiftAccount after = Await.value(gifts.getGiftAccount("t"));
        // 1000 − 3 × 10 = 970 gold left, with 30 counted as sent and 30 as received gold on the
        // receiver.
        assertEquals(970, after.getGoldNums());
        assertEquals(30, after.getGoldSended());
        assertEquals(30, server.gifts().balance(receiver).goldenShou);
        List<GiftReceivedItem> whoGot = Await.value(gifts.getReceivedGifts("t", receiver));
        assertEquals(1, whoGot.size());
        assertEquals(3, whoGot.get(0).getNum());
        List<GiftHistoryItem> sent = Await.value(gifts.getSentGiftHistory("t", 0));
        assertEquals(receiver, sent.get(0).getToUserId());
        assertEquals(3, sent.get(0).getNum());

        // Two cars at 100 diamonds each are more than my 100 diamonds.
        Throwable refused = Await.error(gifts.sendGiftTo("t", "", receiver, 4, 2, 0));
        assertEquals("您的余额不足", refused.getMessage());
        assertEquals(100, Await.value(gifts.getGiftAccount("t")).getDiamondNums());

        // Ranks: I lead the senders, until the third user sends a ring (10 diamonds) to me.
        assertEquals(List.of(me), userIds(Await.value(gifts.getBangSongList("t"))));
        assertEquals("1", Await.value(gifts.getMingci("t", 2)).first);
        assertEquals(Gifts.OK, server.gifts().send(third, me, 3, 1, 0));
        List<GiftBandItem> senders = Await.value(gifts.getBangSongList("t"));
        // The third user's ring puts it ahead of me; my rank change reads −1 after moving from
        // first to second, and getMingci agrees.
        assertEquals(List.of(third, me), userIds(senders));
        assertEquals(-1, senders.get(1).getRankChange());
        Pairs.Pair<String, Long> myRank = Await.value(gifts.getMingci("t", 2));
        assertEquals("2", myRank.first);
        assertEquals(Long.valueOf(-1), myRank.second);
        // Expected receiver order after the ring: me first, then the receiver of the roses.
        assertEquals(List.of(me, receiver), userIds(Await.value(gifts.getBangShouList("t"))));
        List<GiftHistoryItem> received = Await.value(gifts.getGiftHistory("t", 0));
        assertEquals(third, received.get(0).getFromUserId());
        assertEquals(3, received.get(0).getGiftId());
        // Received diamonds equal the ring's worth of 10.
        assertEquals(10, Await.value(gifts.getGiftAccount("t")).getDiamondReceived());

        // Recharge: an order is made, the payment answers "cancelled", nothing is credited.
        Pairs.Pair<String, List<ProductItem>> products = Await.value(gifts.getProductList("t"));
        ProductItem product = products.second.get(0);
        // The order is created with 2 as the quantity, which the server's order stores as num.
        Pairs.Pair<String, String> order = Await.value(gifts.createRechargeOrder("t", product.getProductId(), 2, 1));
        Gifts.Order made = server.gifts().orders(me).get(0);
        assertEquals(order.first, made.orderid);
        assertEquals(2, made.num);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // PayTask is given the order's payment string; its result is parsed into PayResult and
        // must read as cancelled, not successful.
        PayResult paid = new PayResult(new PayTask(activity).pay(order.second, true));
        assertTrue(paid.isCanceled());
        assertFalse(paid.isSuccess());
        // Gives any late credit time to arrive before the diamonds are checked to still be 100.
        Loop.spin(() -> false, 300);
        assertEquals(100, Await.value(gifts.getGiftAccount("t")).getDiamondNums());
        assertFalse(events.contains(GiftEvent.Event.NTY_RECHARGE_ORDER));
    }

    private static List<Long> userIds(List<GiftBandItem> items) {
        // Keeps list order, so comparing the ids also checks the ranking order.
        return items.stream().map(GiftBandItem::getUserId).toList();
    }
}
