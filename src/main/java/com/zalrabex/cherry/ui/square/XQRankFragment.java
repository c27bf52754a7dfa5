/*
 * Shows one type of mood list as a paged, pull-to-refresh feed. Pulls and load-mores call
 * queryList, which asks XQApi for page pageIndex+1. RankListCallback returns the result to
 * onQueryResponse, which advances pageIndex and fills or extends the adapter. The small listener
 * classes in this package reach back into the fragment's package-private fields (adapter,
 * mPtrFrame, pageIndex). Zan taps go through XQApi, and ZanCallback updates the row.
 */
package com.zalrabex.cherry.ui.square;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adapter.ChatAdapter;
import butterknife.BindView;
import butterknife.ButterKnife;
import logging.Logger;
import navigation.UserProfileNavigator;
import service.ServiceLocator;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.xq.XQApi;
import com.zalrabex.cherry.model.xq.XQEntry;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.framework.utils.StringUtils;

import java.util.List;

public class XQRankFragment extends BaseFragment {
    private static final String TAG = XQRankFragment.class.getSimpleName();

    @BindView(R.id.feed_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;

    /**
     * List type, rebuilt in onCreate from the number that newInstance puts in the arguments.
     */
    private Protocol.TypeXinqing type;
    /**
     * The inner data adapter; ChatAdapter wraps it to add a header. The listener classes read it
     * directly.
     */
    XQAdapter adapter;
    private ChatAdapter wrapperAdapter;

    /**
     * Created on first request and then reused.
     */
    private View.OnClickListener clickListener;
    // index of the last loaded page, -1 before the first one
    int pageIndex = -1;

    public static XQRankFragment newInstance(Protocol.TypeXinqing type) {
        XQRankFragment fragment = new XQRankFragment();
        Bundle args = new Bundle();
        // Only the enum's number is stored; onCreate maps it back with valueOf, so the fragment
        // must be created here for getArguments to be non-null.
        args.putInt("type", type.getNumber());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = Protocol.TypeXinqing.valueOf(getArguments().getInt("type"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_main, container, false);

        ButterKnife.bind(this, view);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; rows arrive through setData or addData in onQueryResponse.
        adapter = new XQAdapter(null);
        wrapperAdapter = new ChatAdapter(adapter);
        mRecyclerView.setAdapter(wrapperAdapter);
        adapter.setActionListener(new RankAdapterListener(this));
        View paddingView = LayoutInflater.from(getContext()).inflate(R.layout.item_feed_padding, mRecyclerView, false);
        // A padding header is placed above the first data row.
        wrapperAdapter.addHeaderView(paddingView);

        setupListListeners();

        return view;
    }

    @Override
    protected void initViews() {
        // The first automatic refresh runs only for a logged-in user; otherwise the list stays
        // empty until a pull or retry.
        if (ServiceLocator.get(LoginProvider.class).isLoggedIn()) {
            mPtrFrame.autoRefresh(true);
        }
    }

    void onZanClick(XQEntry entry, int position) {
        Logger.d(TAG, "onZanClick#position:" + position);
        // The requested state is the opposite of what XQApi reports now. ZanCallback gets it so it
        // can move the count up or down.
        boolean shouldZan = !ServiceLocator.get(XQApi.class).isZanned(entry.getXqId());
        ServiceLocator.get(XQApi.class).setZan(entry.getXqId(), shouldZan, new ZanCallback(this, entry, shouldZan, position));
    }

    void onCommentClick(XQEntry entry, int position) {
        Logger.d(TAG, "onCommentClick#position:" + position);
        UserProfileNavigator.openXQDetail(getContext(), entry, true);
    }

    private void setupListListeners() {
        wrapperAdapter.setOnItemClickListener(new RankItemClickListener(this));
        mPtrFrame.setPtrHandler(new RankPtrHandler(this));
        mPtrFrame.setOnLoadMoreListener(new RankLoadMoreListener(this));
    }

    @Override
    public View.OnClickListener getRetryListener() {
        if (clickListener == null) {
            clickListener = new RankRefreshClickListener(this);
        }
        return clickListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void queryList(boolean refresh) {
        // For example, pageIndex -1 after a pull asks for page 0, and after pages 0 to 2 have
        // loaded it asks for page 3.
        ServiceLocator.get(XQApi.class).requestList(type, pageIndex + 1, new RankListCallback(this, refresh));
    }

    void onQueryResponse(boolean success, boolean isRefresh, List<XQEntry> list) {
        Logger.e("onQueryXinqingListResponse#success:" + success);
        // Returns early when the view binding has not set the recycler view, so a late response
        // does not touch views.
        if (mRecyclerView == null) {
            return;
        }
        mPtrFrame.refreshComplete();
        if (success) {
            if (!StringUtils.isEmpty(list)) {
                // pageIndex advances only on a non-empty page, so an empty or failed page is
                // requested again next time. Trace: after a pull, pageIndex is -1; page 0 returns
                // rows, pageIndex becomes 0 and the adapter is cleared first.
                pageIndex++;

                if (pageIndex == 0) {
                    adapter.clear();
                }
                // An empty adapter gets the page as its data; otherwise the page is appended after
                // the existing rows.
                if (adapter.getDataCount() == 0) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }

                // isRefresh is true for load-more calls, so the footer is completed as having
                // more. A pull instead turns load-more on.
                if (isRefresh) {
                    mPtrFrame.loadMoreComplete(true);
                } else {
                    mPtrFrame.setLoadMoreEnable(true);
                }
            } else {
                // An empty page ends paging: the footer is completed as having no more, or
                // load-more is turned off after a pull.
                if (adapter.getDataCount() == 0) {
                    showNoData();
                }
                if (isRefresh) {
                    mPtrFrame.loadMoreComplete(false);
                } else {
                    mPtrFrame.setLoadMoreEnable(false);
                }
            }
        } else {
            // On failure, the no-data view appears only if nothing is shown, and a load-more
            // footer is completed as still having more.
            if (adapter.getDataCount() == 0) {
                showNoData();
            }
            if (isRefresh) {
                mPtrFrame.loadMoreComplete(true);
            }
        }
    }
}
