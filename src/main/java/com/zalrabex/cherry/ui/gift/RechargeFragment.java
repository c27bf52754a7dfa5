/*
 * Screen that lists recharge products, shows the user's diamond balance and carries out a
 * purchase. Clicking a product creates a server order and stores it as pendingOrder. Payment then
 * runs through AlipayOnSubscribe on a new thread. After a successful payment the screen waits for
 * a recharge notification from the EventBus, while a one-second timer gives up after about six
 * seconds. pendingOrder and orderCheckSubscription are the state these steps share. Callbacks are
 * moved to the main thread and most are dropped once the activity is gone.
 */
package com.zalrabex.cherry.ui.gift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.gift.GiftEvent;
import com.zalrabex.cherry.model.gift.GiftService;
import com.zalrabex.cherry.model.gift.data.GiftAccount;
import com.zalrabex.cherry.model.gift.data.ProductItem;
import com.zalrabex.cherry.model.gift.data.RechargeOrder;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.BaseRecyclerAdapter;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.cherry.ui.gift.data.RechargeProductItem;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;
import com.zalrabex.framework.utils.StringUtils;

import decoration.DividerDecoration;
import adapter.ChatAdapter;
import pay.PayResult;
import service.ServiceLocator;
import util.Pairs.Pair;
import logging.Logger;
import scheduler.SchedulerProvider;
import util.ViewUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class RechargeFragment extends BaseFragment {
    /**
     * Log tag, and also the first argument of every GiftService call made here.
     */
    static final String TAG = RechargeFragment.class.getSimpleName();

    /**
     * Argument key. Only an explicit false hides the chatroom icon; missing arguments, or
     * arguments without this key, count as true.
     */
    public static final String EXTRA_SHOW_CHATROOM_ICON = "extra_show_chatroom_icon";

    @BindView(value = R.id.recyclerview) RecyclerView recyclerview;

    @BindView(value = R.id.topbar) DefaultTopbar topbar;

    /**
     * Wraps productAdapter to add the diamond header and the item click handling.
     */
    private ChatAdapter adapter;

    private boolean showChatroomIcon = true;

    /**
     * Created by addDiamondHeader; showAccount writes the balance into it.
     */
    private TextView diamondNumText;

    ProductAdapter productAdapter;

    /**
     * Order created by createOrder that is waiting for the server's notification, or null when
     * nothing is pending. onRechargeResult accepts only a notification whose order id matches this
     * order.
     */
    RechargeOrder pendingOrder;

    /**
     * Timer started by startOrderCheck. It is set back to null when it times out or when the
     * matching order succeeds.
     */
    private Subscription orderCheckSubscription;

    private GiftAccount account;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onGiftEvent can receive notifications
        // for the fragment's whole lifetime.
        registerEventBus(this);
        Bundle bundle = getArguments();
        showChatroomIcon = bundle == null || bundle.getBoolean(EXTRA_SHOW_CHATROOM_ICON, true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        // Fills the @BindView fields that the setup in initViews uses.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        // The topbar and list come first, because showAccount writes into the header view that
        // setupRecyclerView adds. Data is requested only for a logged-in user; otherwise the list
        // stays empty.
        setupTopbar();
        setupRecyclerView();
        if (isLoggedIn()) {
            loadAccount();
            loadProducts();
        }
    }

    @Override
    public void onDestroy() {
        unregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    protected boolean isInRoom() {
        // True only when the base check passes and the caller did not turn the chatroom icon off.
        return super.isInRoom() && showChatroomIcon;
    }

    /**
     * Fetches the account and shows its diamond count on the main thread. It runs once at start
     * and again after a confirmed recharge, and its subscription joins compositeSubscription like
     * the others here.
     */
    private void loadAccount() {
        Subscription subscription = ServiceLocator.get(GiftService.class).getGiftAccount(TAG)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Observer<GiftAccount>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        if (isActivityAlive()) {
                            showToast("获取钻石失败");
                        }
                    }

                    @Override
                    public void onNext(GiftAccount giftAccount) {
                        if (isActivityAlive()) {
                            showAccount(giftAccount);
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * The result pairs a page title with the product list. Results are ignored once the activity
     * is gone, and an error only shows a toast.
     */
    private void loadProducts() {
        Subscription subscription = ServiceLocator.get(GiftService.class).getProductList(TAG)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Observer<Pair<String, List<ProductItem>>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        if (isActivityAlive()) {
                            showToast("获取充值套餐失败");
                        }
                    }

                    @Override
                    public void onNext(Pair<String, List<ProductItem>> pair) {
                        if (isActivityAlive()) {
                            onProductsLoaded(pair);
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Replaces the title from setupTopbar with the server's title, then rebuilds the rows. The old
     * rows are cleared first so that they are not kept, and the mapped list is added on the main
     * thread. For example, three ProductItems become one list of three RechargeProductItems, added
     * in a single addItemsToHead call.
     */
    private void onProductsLoaded(Pair<String, List<ProductItem>> pair) {
        String title = pair.first;
        List<ProductItem> items = pair.second;
        topbar.setCenterText(title);
        productAdapter.clearItems();
        Observable.from(items)
                .map(RechargeFragment::toRechargeItem)
                .toList()
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(this::setProducts);
    }

    private static RechargeProductItem toRechargeItem(ProductItem item) {
        return RechargeProductItem.from(item);
    }

    private void setProducts(List<RechargeProductItem> items) {
        productAdapter.addItemsToHead(items);
    }


    /**
     * Bound to the topbar's back image. It finishes the hosting activity rather than popping only
     * this fragment.
     */
    private void onBackClicked(View view) {
        getActivity().finish();
    }

    private void setupTopbar() {
        topbar.inflateLeftImage()
                .setLeftImageAndClick(R.drawable.icon_back_selector, this::onBackClicked);
        topbar.setCenterText("请选择充值套餐");
    }

    private void setupRecyclerView() {
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.addItemDecoration(new DividerDecoration(getContext(),
                0,
                getResources().getDimensionPixelOffset(R.dimen.default_divider_height),
                getResources().getColor(R.color.hot_item_default_divider)));
        productAdapter = new ProductAdapter(null);
        adapter = new ChatAdapter(productAdapter);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new ChatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ChatAdapter adapter, RecyclerView.ViewHolder holder, int position) {
                // Each product click creates an order for one unit with pay type 1, using the item
                // at the clicked position in productAdapter.
                RechargeProductItem item = productAdapter.getItem(position);
                createOrder(item.getId(), 1, 1);
            }
        });
        addDiamondHeader();
    }

    private void addDiamondHeader() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_recharge_produce_my_diamond, recyclerview, false);
        diamondNumText = (TextView) view.findViewById(R.id.diamond_num);
        adapter.addHeaderView(view);
    }

    /**
     * The reply pair holds the order id first and the payment URL second. On success the id,
     * product and quantity are saved as pendingOrder before payment starts, so a later
     * notification can be matched against it. A new click replaces any earlier pendingOrder.
     */
    private void createOrder(int productId, int num, int payType) {
        Subscription subscription = ServiceLocator.get(GiftService.class).createRechargeOrder(TAG, productId, num, payType)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Observer<Pair<String, String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActivityAlive()) {
                            showToast("生成订单失败");
                        }
                    }

                    @Override
                    public void onNext(Pair<String, String> pair) {
                        if (isActivityAlive()) {
                            String order = pair.first;
                            String url = pair.second;
                            Logger.debug(TAG, "createOrder#order:" + order + ", url:" + url);
                            pendingOrder = new RechargeOrder();
                            pendingOrder.setProductId(productId);
                            pendingOrder.setNum(num);
                            pendingOrder.setOrderId(order);
                            startPay(url);
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Runs AlipayOnSubscribe with this fragment and the URL on a new thread and hands the
     * PayResult to onPayResult on the main thread. An error shows a toast and is then treated as a
     * null result, which drops pendingOrder.
     */
    final void startPay(String url) {
        Logger.debug(TAG, "startPay#url:" + url);
        Subscription subscription = Observable.create(new AlipayOnSubscribe(this, url))
                .subscribeOn(Schedulers.newThread())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Observer<PayResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActivityAlive()) {
                            showToast("支付失败");
                            onPayResult(null);
                        }
                    }

                    @Override
                    public void onNext(PayResult payResult) {
                        if (isActivityAlive()) {
                            onPayResult(payResult);
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * A missing result or a cancel drops pendingOrder. A failed payment only shows a toast, keeps
     * pendingOrder and starts no timer. A successful payment starts the wait for the server's
     * notification.
     */
    private void onPayResult(PayResult payResult) {
        Logger.debug(TAG, "onPayResult#result:" + payResult);
        if (payResult == null) {
            pendingOrder = null;
        } else if (payResult.isCanceled()) {
            pendingOrder = null;
        } else if (!payResult.isSuccess()) {
            showToast("充值失败,如有疑问请联系客服。");
        } else {
            startOrderCheck();
        }
    }

    // Ticks once a second while waiting for the server's recharge notification.
    private void startOrderCheck() {
        // Without a pendingOrder no notification can be matched, so no timer is started.
        if (pendingOrder != null) {
            // interval emits 0 after the first second, 1 after the second, and so on.
            orderCheckSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(this::checkOrderTimeout);
            compositeSubscription.add(orderCheckSubscription);
        }
    }

    // Treats the recharge as failed when no notification arrived within five ticks.
    private void checkOrderTimeout(Long time) {
        Logger.debug(TAG, "checkOrderNty#time:" + time);
        // Skips ticks once the activity is gone or after the timer has been unsubscribed.
        if (isActivityAlive() && !(orderCheckSubscription != null && orderCheckSubscription.isUnsubscribed())) {
            // Value 5 arrives about six seconds after the successful payment. The timer is stopped
            // and cleared before failure is reported, so no later tick reports it again.
            if (time >= 5) {
                orderCheckSubscription.unsubscribe();
                orderCheckSubscription = null;
                onRechargeResult(null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftEvent(GiftEvent event) {
        Logger.debug(TAG, "onGiftEvent");
        // Only recharge notifications are handled, and only while the screen is alive.
        if (event.event == GiftEvent.Event.NTY_RECHARGE_ORDER && isActivityAlive()) {
            // Argument 0 carries the order id of the recharge.
            onRechargeResult(event.getArg(0, String.class));
        }
    }

    private void onRechargeResult(String orderId) {
        // The timeout path calls this with null. An empty id is reported as a failure and drops
        // pendingOrder.
        if (StringUtils.isEmpty(orderId)) {
            showToast("充值失败");
            pendingOrder = null;
        } else if (pendingOrder != null && TextUtils.equals(orderId, pendingOrder.getOrderId())) {
            // A notification for another order, or after the pending one was dropped, is ignored.
            // Clearing the order and stopping the timer keeps a late tick from reporting failure
            // after success.
            pendingOrder = null;
            if (orderCheckSubscription != null) {
                orderCheckSubscription.unsubscribe();
                orderCheckSubscription = null;
            }
            showToast("充值成功");
            // Reloads the account so the header shows the new diamond balance.
            loadAccount();
        }
    }

    private void showAccount(GiftAccount account) {
        this.account = account;
        // A null account shows 0. Otherwise the count is printed as a plain number, for example
        // 1200 becomes "1200".
        long diamondNums = account == null ? 0 : account.getDiamondNums();
        diamondNumText.setText(String.valueOf(diamondNums));
    }

    /**
     * Product rows of the list; the ChatAdapter around this adapter supplies the header.
     */
    class ProductAdapter extends BaseRecyclerAdapter<RechargeProductItem> {

        public ProductAdapter(NoDuplicatesArrayList<RechargeProductItem> items) {
            super(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_produce, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only ProductViewHolder.
            ProductViewHolder vh = (ProductViewHolder) holder;
            RechargeProductItem product = getItem(position);
            vh.bind(product, position);
        }
    }


    /**
     * Holds a row's views. product and position keep what was last bound to the row.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView diamondView;
        TextView goldView;
        View goldContainer;
        TextView priceView;

        RechargeProductItem product;

        int position;

        public ProductViewHolder(View itemView) {
            super(itemView);

            diamondView = (TextView) itemView.findViewById(R.id.diamond_num);
            goldView = (TextView) itemView.findViewById(R.id.gold_num);
            priceView = (TextView) itemView.findViewById(R.id.price);
            goldContainer = itemView.findViewById(R.id.gold_parent);

        }

        public void bind(RechargeProductItem item, int position) {
            this.product = item;
            this.position = position;

            // Diamonds and gold show with a plus sign, for example 60 becomes "+60". A gold amount
            // of zero or less hides the gold part with INVISIBLE, which keeps its layout space.
            diamondView.setText("+" + item.getDiamondNums());
            if (item.getGoldNums() > 0) {
                ViewUtils.setVisibility(goldContainer, View.VISIBLE);
                goldView.setText("+" + item.getGoldNums());
            } else {
                ViewUtils.setVisibility(goldContainer, View.INVISIBLE);
            }
            priceView.setText(String.valueOf(item.getPrice()));
        }


    }
}
