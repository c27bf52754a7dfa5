/*
 * Shows a ranking for received or sent gifts, with the current user's own rank in a label above
 * it. The fragment is made through newInstance, which stores the type that onCreate reads back.
 * initViews wires a RecyclerView whose RankAdapter sits inside a ChatAdapter, attaches the
 * pull-to-refresh handler and calls loadRanks. When logged in, loadRanks requests both the ranked
 * list and the user's own rank, observes them on the main thread and keeps them in
 * compositeSubscription. onRankLoaded and showMyRank apply loaded data to the list and the label.
 */
package com.zalrabex.cherry.ui.gift;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.gift.GiftService;
import com.zalrabex.cherry.model.gift.data.GiftBandItem;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.BaseUserListPresenter;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;
import com.zalrabex.framework.utils.StringUtils;

import java.util.List;

import theme.ThemeManager;
import navigation.UserProfileNavigator;
import util.ViewUtils;
import service.ServiceLocator;
import util.Pairs;
import logging.Logger;
import decoration.DividerDecoration;
import adapter.ChatAdapter;
import scheduler.SchedulerProvider;
import rx.Observable;

public class GiftRankFragment extends BaseFragment {

    static final String TAG = GiftRankFragment.class.getSimpleName();

    /**
     * TYPE_RECEIVED loads getBangShouList and asks getMingci with 1. Any other type loads
     * getBangSongList and asks with 2.
     */
    public static final int TYPE_RECEIVED = 0;

    public static final int TYPE_SENT = 1;

    private static final String EXTRA_TYPE = "extra_type";

    /**
     * Set once in onCreate from the arguments; it chooses both the list request and the number
     * passed to getMingci.
     */
    private int type;

    @BindView(R.id.myrank)
    TextView myrank;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    /**
     * The adapter the RecyclerView actually uses; it wraps rankAdapter, which holds the items and
     * creates the rows.
     */
    private ChatAdapter wrapperAdapter;
    private RankAdapter rankAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null, so create the fragment through newInstance. The type
        // falls back to TYPE_RECEIVED when absent.
        type = getArguments().getInt(EXTRA_TYPE, TYPE_RECEIVED);
    }

    public static GiftRankFragment newInstance(int type) {
        GiftRankFragment fragment = new GiftRankFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rank, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initViews() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Resources res = getResources();
        RecyclerView.ItemDecoration decoration = new DividerDecoration(
                getContext(),
                0,
                res.getDimensionPixelSize(R.dimen.default_divider_height),
                res.getColor(R.color.conversation_divider),
                res.getDimensionPixelSize(R.dimen.conversation_list_item_paddingstart),
                0,
                res.getColor(R.color.default_bg));
        recyclerView.addItemDecoration(decoration);
        // Starts with no items; onRankLoaded fills it.
        rankAdapter = new RankAdapter(null);
        wrapperAdapter = new ChatAdapter(rankAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        setupListListeners();
        // Runs after the views and adapters are set up, so loaded data has a list and a label to
        // update.
        loadRanks();
    }


    private void setupListListeners() {
        // Clicks arrive through the wrapper, and that position is looked up in rankAdapter
        // unchanged.
        wrapperAdapter.setOnItemClickListener((wrapper, view, position) -> {
            onItemClick(wrapper, view, position);
        });
        // GiftRankRefreshHandler is given this fragment, so a pull can call back into it.
        ptrFrame.setPtrHandler(new GiftRankRefreshHandler(this));
    }

    void onItemClick(ChatAdapter wrapper, RecyclerView.ViewHolder holder, int position) {
        // Logs each click at error level, then opens the profile of the user at that position.
        Logger.error("onItemClick position:" + position);
        GiftBandItem item = rankAdapter.getItem(position);
        UserProfileNavigator.openProfile(getContext(), item.getUserId());
    }

    final void loadRanks() {
        // When logged out neither request is made, and the list and label keep whatever they
        // showed before.
        if (isLoggedIn()) {
            loadRankList();
            loadMyRank();
        }
    }

    private View.OnClickListener reloadListener;

    @Override
    public View.OnClickListener getRetryListener() {
        // Built once and cached, so every call returns the same listener.
        if (reloadListener == null) {
            reloadListener = v -> {
                onReloadClick(v);
            };
        }
        return reloadListener;
    }

    void onReloadClick(View v) {
        // Hides the status view first, then after 1000 ms starts an automatic pull-to-refresh on
        // the frame.
        hideStatus();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                autoRefresh();
            }
        }, 1000);
    }

    final void autoRefresh() {
        ptrFrame.autoRefresh(true);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadRankList() {
        // TYPE_RECEIVED results go to GiftRankQuerySubscriber; the other branch's results go to
        // GiftRankReloadSubscriber.
        if (type == TYPE_RECEIVED) {
            Observable<List<GiftBandItem>> observable = ServiceLocator.get(GiftService.class).getBangShouList(TAG);
            compositeSubscription.add(observable
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(new GiftRankQuerySubscriber(this)));

        } else {
            Observable<List<GiftBandItem>> observable = ServiceLocator.get(GiftService.class).getBangSongList(TAG);
            compositeSubscription.add(observable
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(new GiftRankReloadSubscriber(this)));
        }
    }

    private void loadMyRank() {
        // Passes 1 for TYPE_RECEIVED and 2 for any other type.
        Observable<Pairs.Pair<String, Long>> observable = ServiceLocator.get(GiftService.class).getMingci(TAG, type == TYPE_RECEIVED ? 1 : 2);
        compositeSubscription.add(observable
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new GiftRankObserver(this)));
    }

    void showMyRank(Pairs.Pair<String, Long> rankPair) {
        // A null pair hides the label. Otherwise first is shown as the rank and second picks the
        // wording: 0 gives the plain text, a positive value the rise text and a negative value the
        // decline text, each with the absolute amount. Example: ("12", -3) shows the decline text
        // with "12" and 3.
        if (rankPair == null) {
            ViewUtils.setVisibility(myrank, View.GONE);
        } else {
            ViewUtils.setVisibility(myrank, View.VISIBLE);
            if (rankPair.second == 0) {
                myrank.setText(getString(R.string.rank_my2, rankPair.first));
            } else if (rankPair.second > 0) {
                // 上升
                myrank.setText(getString(R.string.rank_my_rise, rankPair.first, Math.abs(rankPair.second)));
            } else {
                // 下降
                myrank.setText(getString(R.string.rank_my_decline, rankPair.first, Math.abs(rankPair.second)));
            }
        }
    }

    void onRankLoaded(boolean refresh, List<GiftBandItem> result) {
        // Results that arrive after the host activity has gone are dropped.
        if (isActivityAlive()) {
            // Ends the refresh indicator and hides the status view whether or not data came back.
            ptrFrame.refreshComplete();
            hideStatus();
            // With refresh, the list is replaced: an empty result clears it and shows the no-data
            // view, and any other result becomes the new contents. Without refresh, the list is
            // kept, and no-data shows only when the list is already empty.
            if (refresh) {
                if (StringUtils.isEmpty(result)) {
                    rankAdapter.clearItems();
                    showNoData();
                } else {
                    // Cleared first so that addItemsToHead does not mix old rows into the new
                    // ranking.
                    rankAdapter.clearItems();
                    rankAdapter.addItemsToHead(result);
                }
            } else {
                if (rankAdapter.getItemCount() == 0) {
                    showNoData();
                }
            }
        }
    }

    /**
     * getItem and getUserInfo come from BaseUserListPresenter; this subclass only inflates
     * item_rank_listitem rows and fills them.
     */
    private class RankAdapter extends BaseUserListPresenter<GiftBandItem> {

        public RankAdapter(NoDuplicatesArrayList<GiftBandItem> items) {
            super(items, true, false);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_listitem, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            GiftBandItem item = getItem(position);
            // User info may be null. The row then shows no name, sign or avatar until it is
            // bound again.
            viewHolder.bind(item, position, getUserInfo(item.getUserId()));
        }
    }

    /**
     * Holds one row's views plus the item and position last bound; RankAdapter.onBindViewHolder
     * calls bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rank)
        TextView rank;
        @BindView(R.id.avater)
        CircleImageView avater;
        @BindView(R.id.first_text)
        TextView firstText;
        @BindView(R.id.second_text)
        TextView secondText;
        @BindView(R.id.rank_change)
        TextView rankChangeView;

        GiftBandItem item;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each branch below sets every view or hides it, so a recycled row keeps nothing visible
         * from its previous item.
         */
        public void bind(GiftBandItem item, int position, UserInfo userInfo) {
            this.item = item;
            this.position = position;
            // The rank is the zero-based position plus one, so position 0 shows 1.
            rank.setText(String.valueOf(position + 1));
            if (userInfo != null) {
                firstText.setText(userInfo.getNickName());
                if (StringUtils.isEmpty(userInfo.getSign())) {
                    ViewUtils.setVisibility(secondText, View.GONE);
                } else {
                    ViewUtils.setVisibility(secondText, View.VISIBLE);
                    secondText.setText(userInfo.getSign());
                }
                ImageLoader.getInstance().displayImage(userInfo.getFitAvater(5), avater);
            } else {
                firstText.setText("");
                ViewUtils.setVisibility(secondText, View.GONE);
                ImageLoader.getInstance().displayImage(null, avater);
            }
            // A change of 0 hides the view. Otherwise the absolute value is shown, so -4 appears
            // as 4. A positive change gets the theme colour and an up arrow, gold or the other
            // variant; a negative change gets grey text and a down arrow.
            if (item.getRankChange() != 0) {
                ViewUtils.setVisibility(rankChangeView, View.VISIBLE);
                long rankChangeNum = item.getRankChange();
                rankChangeView.setText(String.valueOf(Math.abs(rankChangeNum)));
                if (rankChangeNum > 0) {
                    rankChangeView.setTextColor(ThemeManager.getInstance().getThemeColor(getResources()));
                    if (ThemeManager.getInstance().isGoldTheme()) {
                        rankChangeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_g_arrow_up, 0, 0, 0);
                    } else {
                        rankChangeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_b_arrow_up, 0, 0, 0);
                    }
                } else {
                    rankChangeView.setTextColor(getResources().getColor(R.color.aaaaaa));
                    rankChangeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_arrow_down, 0, 0, 0);
                }
            } else {
                ViewUtils.setVisibility(rankChangeView, View.GONE);
            }
        }
    }

}
