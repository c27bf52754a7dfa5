/*
 * Shows one gift history list page by page, received or sent as chosen by the argument given to
 * newInstance. initViews builds the RecyclerView, wraps a GiftHistoryAdapter in a ChatAdapter and
 * loads the first page if the user is logged in. Pull-to-refresh, load-more and the retry button
 * all lead back to loadPage, which subscribes to a GiftService history stream on the main thread.
 * handleResult then updates the shared page counter, the list, and the frame's refresh and
 * load-more state.
 */
package com.zalrabex.cherry.ui.gift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.gift.GiftService;
import com.zalrabex.cherry.model.gift.data.GiftHistoryItem;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.framework.utils.StringUtils;
import app.storage.MessageSyncPrefs;
import decoration.DividerDecoration;
import adapter.ChatAdapter;
import service.ServiceLocator;
import logging.Logger;
import scheduler.SchedulerProvider;

import java.util.List;

import rx.Observable;

public class GiftHistoryFragment extends BaseFragment {

    /**
     * These values differ from GiftHistoryAdapter's constants of the same names, so initViews maps
     * them explicitly rather than passing type through.
     */
    public static final int TYPE_RECEIVED = 0;
    public static final int TYPE_SENT = 1;


    private static final String ARG_TYPE = "extra_type";
    static final String TAG = GiftHistoryFragment.class.getSimpleName();


    /**
     * Index of the last page that came back non-empty, or -1 before any; loadPage asks for page +
     * 1 in both branches.
     */
    int page;
    private int type;
    private GiftHistoryAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    private ChatAdapter loadMoreAdapter;
    private View.OnClickListener clickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // getArguments must not be null here, so create this fragment through newInstance; a
        // missing type falls back to received.
        type = args.getInt(ARG_TYPE, TYPE_RECEIVED);
    }

    public static GiftHistoryFragment newInstance(int type) {
        GiftHistoryFragment fragment = new GiftHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initViews() {

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        DividerDecoration dividerDecoration = new DividerDecoration(
                getContext(),
                0,
                getResources().getDimensionPixelSize(R.dimen.default_divider_height),
                getResources().getColor(R.color.conversation_divider),
                getResources().getDimensionPixelSize(R.dimen.conversation_list_item_paddingstart),
                0,
                getResources().getColor(R.color.default_bg));
        recyclerView.addItemDecoration(dividerDecoration);

        if (type == TYPE_RECEIVED) {
            adapter = new GiftHistoryAdapter(getContext(), GiftHistoryAdapter.TYPE_RECEIVED, null);
        } else {
            adapter = new GiftHistoryAdapter(getContext(), GiftHistoryAdapter.TYPE_SENT, null);
        }

        // The RecyclerView gets this wrapper rather than the adapter, and click and load-more
        // handling are set up on the wrapper and the frame.
        loadMoreAdapter = new ChatAdapter(adapter);

        recyclerView.setAdapter(loadMoreAdapter);

        setupListListeners();

        if (isLoggedIn()) {
            loadPage(false);
        }

        // Opening the list clears the gift notification flag stored for the current uid.
        MessageSyncPrefs
                .getInstance(getContext(), ServiceLocator.getService(LoginProvider.class).getUid())
                .setHasGiftNotify(false);
    }

    private void setupListListeners() {

        loadMoreAdapter.setOnItemClickListener(GiftHistoryFragment::onItemClick);
        ptrFrame.setPtrHandler(new GiftHistoryRefreshHandler(this));
        ptrFrame.setOnLoadMoreListener(this::reload);
    }

    static void onItemClick(ChatAdapter adapter, RecyclerView.ViewHolder holder, int position) {

        Logger.e("onItemClick position:" + position);
    }

    final void reload() {
        loadPage(true);
    }

    @Override
    public View.OnClickListener getRetryListener() {
        if (clickListener == null) {
            clickListener = this::scheduleRetry;
        }
        return clickListener;
    }

    /**
     * Hides the status view, then posts autoRefresh to run 1000 ms later.
     */
    void scheduleRetry(View view) {

        hideStatus();
        Runnable runnable = this::autoRefresh;
        getHandler().postDelayed(runnable, 1000);
    }

    final void autoRefresh() {
        ptrFrame.autoRefresh(true);
    }

    @Override
    public void onDestroy() {

        // Every request from this class uses TAG, so this cancels whatever is still pending.
        ServiceLocator.getService(GiftService.class).cancelByTag(TAG);
        super.onDestroy();
    }

    void loadPage(boolean loadMore) {

        if (!loadMore) {
            // A fresh load resets the counter, so the request below asks for page 0. After two
            // non-empty pages, page is 1 and loading more asks for page 2.
            page = -1;
        }
        if (type == TYPE_SENT) {
            // Sent and received history use different service calls and subscriber classes; both
            // deliver on the main thread and are tracked in compositeSubscription.
            Observable<List<GiftHistoryItem>> observable = ServiceLocator.getService(GiftService.class).getSentGiftHistory(TAG, page + 1);
            compositeSubscription.add(observable.observeOn(SchedulerProvider.mainThread()).subscribe(new GiftHistoryQuerySubscriber(this, loadMore)));
        } else {
            Observable<List<GiftHistoryItem>> observable = ServiceLocator.getService(GiftService.class).getGiftHistory(TAG, page + 1);
            compositeSubscription.add(observable.observeOn(SchedulerProvider.mainThread()).subscribe(new GiftHistoryReloadSubscriber(this, loadMore)));
        }
    }

    void handleResult(boolean refresh, boolean append, List<GiftHistoryItem> summaries) {
        // Results that arrive after the activity is gone are dropped, so no view is touched then.
        if (isActivityAlive()) {
            ptrFrame.refreshComplete();
            hideStatus();
            if (refresh) {
                // An empty page stops further load-more when appending, and it shows the empty
                // state only if nothing is listed yet.
                if (StringUtils.isEmpty(summaries)) {
                    if (append) {
                        ptrFrame.loadMoreComplete(false);
                    }
                    if (adapter.getItemCount() == 0) {
                        showNoData();
                    }
                } else {
                    // page only advances on a non-empty page, so after an empty reply the same
                    // page number is requested again next time.
                    page += 1;
                    if (append) {
                        adapter.addItems(summaries);
                    } else {
                        // A non-append result replaces the list: it clears the old rows first,
                        // puts the new page at the head, and then re-enables load-more.
                        adapter.clearItems();
                        adapter.addItemsToHead(summaries);
                    }

                    if (append) {
                        ptrFrame.loadMoreComplete(true);
                    } else {
                        ptrFrame.setLoadMoreEnable(true);
                    }
                }
            } else {
                if (append) {
                    ptrFrame.loadMoreComplete(true);
                }
            }
        }
    }
}
