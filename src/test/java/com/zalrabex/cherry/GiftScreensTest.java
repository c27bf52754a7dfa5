/*
 * Walks the gift UI through Robolectric activities against a local BackendServer: the gift panel
 * and count picker, the "not enough" dialog leading to recharge, the recharge product list, the
 * rank pages, the history pages with the received-gift badge, and a profile's received-gift row.
 * Each screen is opened from a bare host Activity through UserProfileNavigator. The test then
 * reads the started Intent from the host's shadow and launches it itself, because Robolectric
 * records started activities instead of starting them. Results are checked on screen and in the
 * server's Gifts state, and the @Subscribe methods collect gift events and subscriber exceptions
 * into events for the recharge checks.
 */
package com.zalrabex.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zalrabex.cherry.model.gift.GiftEvent;
import com.zalrabex.cherry.model.gift.GiftService;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;
import com.zalrabex.cherry.ui.WrapFragmentActivity;
import com.zalrabex.cherry.ui.common.widget.TurnplateView;
import com.zalrabex.cherry.ui.gift.GiftPanelActivity;
import com.zalrabex.cherry.ui.gift.GiftReceivedFragment;
import com.zalrabex.cherry.ui.gift.RechargeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.storage.MessageSyncPrefs;
import backend.Gifts;
import navigation.UserProfileNavigator;
import service.ServiceLocator;

/**
 * The gift screens against the stand-in server: the panel and the count picker, the "not enough"
 * dialog and recharge (answered unpaid), rankings, history and the received-gift badge. One
 * method: the models are process-wide singletons.
 */
public class GiftScreensTest extends ServerTestBase {
    /**
     * Holds both GiftEvent values and Throwables; checks tell them apart with contains and
     * instanceof.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onGiftEvent(GiftEvent event) {
        events.add(event.event);
    }

    @Subscribe
    public void onSubscriberException(SubscriberExceptionEvent event) {
        events.add(event.throwable);
    }

    @Test
    public void giftScreens() throws Exception {
        AppHarness.startApp(app);
        long me = AppHarness.login("gift-sender").getUid();
        // The receiver signs in on the server only and has no app session.
        long receiver = server.accounts().signIn("gift-receiver").uid;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // Panel: the catalogue and my balance; the rose (10 gold), 10 of them on the turnplate, sent.
        UserProfileNavigator.openGiftDialog(host, receiver, 0, 0x4001);
        GiftPanelActivity panel = (GiftPanelActivity) launch(shadowOf(host).getNextStartedActivityForResult().intent);
        GridView grid = panel.findViewById(R.id.gift_panel);
        // Four entries is the catalogue size the server serves, the same count GiftTest reads
        // through getGiftList.
        Loop.waitFor("catalogue shown", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        TextView gold = panel.findViewById(R.id.gold_num);
        Loop.waitFor("balance shown", () -> "1000".contentEquals(gold.getText()));
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(panel).getNextStartedActivityForResult();
        Activity picker = launch(pick.intent);
        ((TurnplateView) picker.findViewById(R.id.turnplate)).setSelection(1);
        assertEquals("x10", ((TextView) picker.findViewById(R.id.gift_count)).getText().toString());
        picker.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not deliver the picker's result by itself, so the test hands the
        // picker's result Intent to the panel.
        shadowOf(panel).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Loop.waitFor("sent, panel closed", panel::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(panel).getResultCode());
        // 1000 gold minus ten roses at 10 gold each leaves 900.
        assertEquals(900, server.gifts().balance(me).golden);
        List<Gifts.Record> got = server.gifts().history(receiver, true, 0);
        assertEquals(1, got.size());
        assertEquals(me, got.get(0).from);
        assertEquals(10, got.get(0).num);

        // With no diamonds left, the ring (10 diamonds) opens the "not enough" dialog; it leads to recharge.
        assertEquals(Gifts.OK, server.gifts().send(me, receiver, 4, 1, 0));
        UserProfileNavigator.openGiftDialog(host, receiver, 0, 0x4001);
        panel = (GiftPanelActivity) launch(shadowOf(host).getNextStartedActivityForResult().intent);
        TextView gold2 = panel.findViewById(R.id.gold_num);
        TextView diamonds = panel.findViewById(R.id.diamond_num);
        Loop.waitFor("new balance shown", () -> "900".contentEquals(gold2.getText()) && "0".contentEquals(diamonds.getText()));
        GridView grid2 = panel.findViewById(R.id.gift_panel);
        Loop.waitFor("catalogue shown", () -> grid2.getAdapter().getCount() == 4);
        grid2.performItemClick(null, 2, 2);
        pick = shadowOf(panel).getNextStartedActivityForResult();
        picker = launch(pick.intent);
        picker.findViewById(R.id.confirm).performClick();
        shadowOf(panel).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The panel stays open because the send did not go through; the dialog appeared instead.
        assertFalse(panel.isFinishing());
        clickText(ShadowDialog.getLatestDialog(), "充值");
        Intent rechargeIntent = shadowOf(panel).getNextStartedActivity();
        // WrapFragmentActivity carries its fragment as a parcelable proxy; building it here checks
        // the class is RechargeFragment.
        assertEquals(RechargeFragment.class.getName(), ((WrapFragmentActivity.WrapFragmentProxy) rechargeIntent
                .getParcelableExtra(WrapFragmentActivity.EXTRA_WRAP_FRAGMENT)).genWrapFragment().getClass().getName());

        // Recharge: products listed; an order is made, the payment answers unpaid: no success, no diamonds.
        Activity recharge = launch(rechargeIntent);
        RecyclerView products = recharge.findViewById(R.id.recyclerview);
        Loop.waitFor("products listed", () -> products.getAdapter().getItemCount() == 4);
        // Rows exist only after layout, so the wait covers the view holder as well as the adapter
        // count.
        Loop.waitFor("row shown", () -> products.findViewHolderForAdapterPosition(1) != null);
        products.findViewHolderForAdapterPosition(1).itemView.performClick();
        Loop.waitFor("order made", () -> server.gifts().orders(me).size() == 1);
        // Spins for 1000 ms with a condition that never holds, giving any late success toast or
        // credit time to appear before the checks.
        Loop.spin(() -> false, 1000);
        assertNotEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.gifts().balance(me).diamond);
        // Checked through GiftService too, so the app's view agrees with the server's 0.
        assertEquals(0, Await.value(ServiceLocator.get(GiftService.class).getGiftAccount("t")).getDiamondNums());
        assertFalse(events.contains(GiftEvent.Event.NTY_RECHARGE_ORDER));
        // A recharge notice for an order this screen is not waiting for is ignored.
        EventBus.getDefault().post(new GiftEvent(GiftEvent.Event.NTY_RECHARGE_ORDER, "another-order"));
        Loop.idleFor(50);
        assertNotEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // Fails with the event list as message if any subscriber threw while handling the posted
        // notice.
        assertFalse(events.toString(), events.stream().anyMatch(e -> e instanceof Throwable));

        // Rankings: the receivers' page has the receiver first, the senders' page lists me, ranked first.
        UserProfileNavigator.openRank(host);
        FragmentActivity ranks = (FragmentActivity) launch(shadowOf(host).getNextStartedActivity());
        String myName = server.account(me).nickname;
        // Page type 1 holds the senders and type 0 the receivers.
        RecyclerView senders = page(ranks, 1).getView().findViewById(R.id.recyclerView);
        Loop.waitFor("senders ranked", () -> senders.getAdapter().getItemCount() == 1
                && senders.findViewHolderForAdapterPosition(0) != null
                && myName.contentEquals(((TextView) senders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.first_text)).getText()));
        TextView myRank = page(ranks, 1).getView().findViewById(R.id.myrank);
        Loop.waitFor("my rank shown", () -> "我的排名：1".contentEquals(myRank.getText()));
        RecyclerView receivers = page(ranks, 0).getView().findViewById(R.id.recyclerView);
        Loop.waitFor("receivers ranked", () -> receivers.getAdapter().getItemCount() == 1);

        // A ring from a third user: the badge is set; the history screen clears it and lists the gift.
        try (RawClient third = new RawClient(server, "gift-third")) {
            third.request(530, ProtocolPay.PaySongRequest.newBuilder().setUserId(third.account.uid)
                    .setReceiverId(me).setGiftId(3).setCount(1).setOrderId("o").build());
            MessageSyncPrefs prefs = MessageSyncPrefs.getInstance(app, me);
            // The third user's request reaches the app as a push that sets the per-user badge flag
            // in MessageSyncPrefs.
            Loop.waitFor("badge set", prefs::hasGiftNotify);
            UserProfileNavigator.openGift(host);
            FragmentActivity history = (FragmentActivity) launch(shadowOf(host).getNextStartedActivity());
            // Checked right after launch, without waiting, so opening the history screen must
            // clear the badge during launch.
            assertFalse(prefs.hasGiftNotify());
            RecyclerView received = page(history, 0).getView().findViewById(R.id.recyclerView);
            Loop.waitFor("received listed", () -> received.getAdapter().getItemCount() == 1
                    && received.findViewHolderForAdapterPosition(0) != null
                    && "钻戒".contentEquals(((TextView) received.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.first_text)).getText()));
            RecyclerView sent = page(history, 1).getView().findViewById(R.id.recyclerView);
            // Two sent records: the ten roses from the panel and gift 4 sent directly on the
            // server.
            Loop.waitFor("sent listed", () -> sent.getAdapter().getItemCount() == 2);
        }

        // The gifts the receiver got, on a profile: the car (worth more) before ten roses.
        Bundle args = new Bundle();
        args.putLong("extra_userid", receiver);
        Activity profile = launch(new Intent(app, WrapFragmentActivity.class).putExtra(WrapFragmentActivity.EXTRA_WRAP_FRAGMENT,
                new WrapFragmentActivity.WrapFragmentProxy(new ComponentName(app, GiftReceivedFragment.class), args)));
        ViewGroup row = profile.findViewById(R.id.gift_list);
        // Two rows because the receiver got two kinds, one gift 4 and ten roses; the row order
        // puts x1 first.
        Loop.waitFor("received gifts shown", () -> row.getChildCount() == 2);
        assertEquals("x1", ((TextView) row.getChildAt(0).findViewById(R.id.gift_num)).getText().toString());
        assertEquals("x10", ((TextView) row.getChildAt(1).findViewById(R.id.gift_num)).getText().toString());
    }

    /** The page of this type (its "extra_type" argument) in the tab pannel a WrapFragmentActivity shows. */
    private static Fragment page(FragmentActivity activity, int type) {
        Fragment pannel = activity.getSupportFragmentManager().getFragments().get(0);
        for (Fragment page : pannel.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("extra_type") == type) {
                return page;
            }
        }
        throw new AssertionError("no page " + type);
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        // Returns the launched activity after it has been made visible, so views can be found and
        // clicked.
        return AppHarness.launch(intent).visible().get();
    }

    private static void clickText(Dialog dialog, String text) {
        assertNotNull(dialog);
        View found = AppHarness.withText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        found.performClick();
        // Idles briefly so work posted by the click runs before the caller checks the result.
        Loop.idleFor(50);
    }
}
