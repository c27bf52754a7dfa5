/*
 * Lets the user pick a gift for another user and send it, while showing the user's gold and
 * diamond balances. onCreate reads the recipient and room ids and finishes at once when the
 * recipient id is 0. Otherwise it sizes the gift grid and starts loading the gift list, the
 * recipient's profile and the account. Tapping a gift opens a dialog under REQUEST_CODE;
 * onActivityResult then checks the balance and sends, and returnResult hands the gift, count and
 * recipient back to the caller. Rx subscriptions are collected in subscriptions2, which is
 * unsubscribed in onDestroy.
 */
package com.zalrabex.cherry.ui.gift;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.gift.GiftService;
import com.zalrabex.cherry.model.gift.data.GiftAccount;
import com.zalrabex.cherry.model.gift.data.GiftItem;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.ui.BaseActivity;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.framework.utils.ScreenUtils;

import java.util.List;
import java.util.UUID;

import service.ServiceLocator;
import scheduler.SchedulerProvider;
import navigation.UserProfileNavigator;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GiftPanelActivity extends BaseActivity {

    static final String TAG = GiftPanelActivity.class.getSimpleName();

    /**
     * Matches the dialog's reply in onActivityResult; replies to any other request code are
     * ignored there.
     */
    private static final int REQUEST_CODE = 0x3001; // 礼物面板

    public static final String EXTRA_GIFT_ITEM = "extra_giftitem";
    public static final String EXTRA_COUNT = "extra_count";
    public static final String EXTRA_USER_ID = "extra_userId";

    /**
     * EXTRA_USERID and EXTRA_ROOM_ID are the inputs read in onCreate. EXTRA_USER_ID,
     * EXTRA_GIFT_ITEM and EXTRA_COUNT are the keys of the result built in returnResult.
     */
    public static final String EXTRA_USERID = "extra_userid";
    public static final String EXTRA_ROOM_ID = "extra_roomId";

    private long userId;

    private long roomId;

    @BindView(R.id.topbar)
    DefaultTopbar topbar;

    @BindView(R.id.gift_panel)
    GridView giftPanel;

    @BindView(R.id.gold_num)
    TextView goldNum;

    @BindView(R.id.diamond_num)
    TextView diamondNum;

    @BindView(R.id.add_diamond)
    ImageView addDiamond;

    GiftItemAdapter adapter;

    UserInfo userInfo;

    /**
     * Last balance accepted by updateAccount; checkBalance treats null as not enough diamonds.
     */
    private GiftAccount account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields must be bound before the topbar and grid are touched below.
        ButterKnife.bind(this);
        userId = getIntent().getLongExtra(EXTRA_USERID, 0);
        roomId = getIntent().getLongExtra(EXTRA_ROOM_ID, 0);
        // With a missing or zero recipient id nothing is loaded and subscriptions2 stays null.
        // Calling finish() inside onCreate makes Android skip onStart and onResume on this path.
        if (userId == 0) {
            finish();
        } else {
            // Created before the load calls below, which add their subscriptions to it.
            subscriptions2 = new CompositeSubscription();

            // Placeholder title; updateTitle replaces it once the recipient's UserInfo is set.
            topbar.setCenterText("给 用户昵称 送礼物");
            topbar.inflateLeftImage().setLeftImageResource(R.drawable.icon_back_selector).setLeftClickListener(view -> {
                onCloseClick(view);
            });
            topbar.inflateRightText(true).setRightTextAndClick("充值", view -> {
                onRechargeClick(view);
            });
            initGiftPanel();
            loadGiftList();
            loadUserInfo();
            loadAccount();
        }
    }

    void onCloseClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    void onRechargeClick(View view) {
        UserProfileNavigator.openRecharge(this, false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gift_panel;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void initGiftPanel() {
        giftPanel.setOnItemClickListener((parent, view, position, id) -> {
            onGiftItemClick(parent, view, position, id);
        });
        Resources res = getResources();
        int divider = res.getDimensionPixelSize(R.dimen.default_divider_height);
        Point size = ScreenUtils.getScreenSize((Context) this);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        int topbarHeight = res.getDimensionPixelOffset(R.dimen.topbar_height);
        int tabbarHeight = res.getDimensionPixelOffset(R.dimen.tabbar_height);
        // Splits the height left under the status bar, topbar and tab bar, less two dividers, into
        // three rows, and splits the width less two dividers into three columns. Example: a
        // 1080x1920 screen with status bar 75, topbar 144, tab bar 150 and divider 2 gives height
        // (1920-75-144-150-4)/3 = 515 and width (1080-4)/3 = 358, since integer division drops the
        // remainder.
        int itemHeight = (size.y - statusBarHeight - topbarHeight - tabbarHeight - divider * 2) / 3;
        int itemwidth = (size.x - divider * 2) / 3;
        // Starts with no items; the grid stays empty until a gift list has been loaded.
        adapter = new GiftItemAdapter(null, itemwidth, itemHeight);
        giftPanel.setAdapter(adapter);
    }

    final void onGiftItemClick(AdapterView parent, View view, int position, long id) {
        openGiftDialog(adapter.getItem(position), position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from the recharge screen. It
        // prefers the account GiftService has cached and starts a load only when that is null.
        GiftService service = ServiceLocator.get(GiftService.class);
        GiftAccount giftAccount = service.getMyGiftAccount();
        if (giftAccount == null) {
            loadAccount();
        } else {
            updateAccount(giftAccount);
        }
    }

    private CompositeSubscription subscriptions2;

    @Override
    protected void onDestroy() {
        // Null when onCreate finished early. Unsubscribing stops pending loads and sends from
        // calling back into this destroyed screen.
        if (subscriptions2 != null) {
            subscriptions2.unsubscribe();
            subscriptions2 = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean shouldShowChatroomWindow() {
        return false;
    }

    private void openGiftDialog(GiftItem giftItem, int position) {
        // position is not used; only the item and recipient id reach the dialog.
        UserProfileNavigator.showGiftDialog(this, giftItem, userId, REQUEST_CODE);
    }

    void updateAccount(GiftAccount giftAccount) {
        // A null account is ignored, which keeps the previous balance and counters.
        if (giftAccount != null) {
            account = giftAccount;
            goldNum.setText(String.valueOf(giftAccount.getGoldNums()));
            diamondNum.setText(String.valueOf(giftAccount.getDiamondNums()));
        }
    }

    private void loadAccount() {
        // Each load below only starts when isLoggedIn() returns true.
        if (isLoggedIn()) {
            Subscription subscription = ServiceLocator.get(GiftService.class).getGiftAccount(TAG)
                    .observeOn(SchedulerProvider.mainThread()).subscribe(new GiftPanelAccountSubscriber(this));
            subscriptions2.add(subscription);
        }

    }

    private void loadUserInfo() {
        if (isLoggedIn()) {
            ServiceLocator.get(UserService.class).getUserAsync(userId, true, false, new GiftPanelUserInfoCallback(this));
        }

    }

    final void updateTitle() {
        // No-op until userInfo is set, so the placeholder title stays in place.
        if (userInfo != null) {
            String title = getResources().getString(R.string.gift_send_title, userInfo.getNickName());
            topbar.setCenterText(title);
        }
    }

    private void loadGiftList() {
        if (isLoggedIn()) {
            Subscription subscription = ServiceLocator.get(GiftService.class).getGiftList(GiftPanelActivity.TAG)
                    .observeOn(SchedulerProvider.mainThread()).subscribe(new GiftPanelItemsSubscriber(this));
            subscriptions2.add(subscription);
        }

    }

    void onGiftListLoaded(List<GiftItem> list) {
        // Runs each gift through GiftPanelOpenFilter, gathers the ones it keeps into a single list
        // and delivers that list to GiftPanelItemAction on the main thread.
        Observable.from(list).filter(new GiftPanelOpenFilter(this)).toList().observeOn(SchedulerProvider.mainThread())
                .subscribe(new GiftPanelItemAction(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed reply to this screen's own request leads to a send; a cancel leaves the
        // panel open. A missing count defaults to 0, which sendGift rejects.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            sendGift(data.getIntExtra("extra_result_count", 0),
                    data.getParcelableExtra("extra_result_giftitem"));
        }
    }

    private void sendGift(int count, GiftItem item) {
        // count must be positive and the balance check must pass before any request is made. Each
        // send uses a new random UUID string alongside the recipient, gift id, count and room id,
        // which is 0 when no room id was passed.
        if (count > 0 && checkBalance(item)) {
            Subscription subscription = ServiceLocator.get(GiftService.class)
                    .sendGiftTo(GiftPanelActivity.TAG, UUID.randomUUID().toString(), userId, item.getGiftId(),
                            count, roomId)
                    .observeOn(SchedulerProvider.mainThread()).subscribe(new GiftPanelSendSubscriber(this, item, count));
            subscriptions2.add(subscription);
        }
    }

    /**
     * Ends the panel with RESULT_OK, putting the sent gift, count and recipient id under
     * EXTRA_GIFT_ITEM, EXTRA_COUNT and EXTRA_USER_ID.
     */
    void returnResult(GiftItem item, int count) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_GIFT_ITEM, item);
        intent.putExtra(EXTRA_COUNT, count);
        intent.putExtra(EXTRA_USER_ID, userId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Type 0 is checked against the gold balance and getGolden(); any other type is checked
     * against the diamond balance and getDiamond(). A gold shortfall shows a toast, while a
     * diamond shortfall or an unknown account shows the recharge dialog. Example: 50 gold against
     * a gift whose getGolden() is 80 returns false with a toast.
     */
    private boolean checkBalance(GiftItem item) {
        if (account == null) {
            showNotEnoughDiamondDialog();
            return false;
        }
        if (item.getType() == 0) {
            // 金币礼物
            if (account.getGoldNums() < item.getGolden()) {
                showShortToast("您的金币余额不足");
                return false;
            }
        } else {
            // 钻石礼物
            if (account.getDiamondNums() < item.getDiamond()) {
                showNotEnoughDiamondDialog();
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the same recharge screen as the topbar's right text, but from the add_diamond button.
     */
    @OnClick(R.id.add_diamond)
    public void onClick() {
        // 充值
        UserProfileNavigator.openRecharge(GiftPanelActivity.this, false);
    }

    private void showNotEnoughDiamondDialog() {
        // The dialog's buttons are handled by GiftPanelDialogListener, which is given this
        // activity.
        getDialog().showConfirmDialog("钻石不够哦~", true, "您的钻石不够喔，请充值后再送给小伙伴吧.", false, "充值", "取消", true, true, new GiftPanelDialogListener(this));
    }

}
