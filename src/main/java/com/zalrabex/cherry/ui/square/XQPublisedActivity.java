/*
 * Shows the mood entries published by one user, whose id arrives as an intent extra. onCreate
 * binds views and sets the topbar by whether that user is the logged-in account. It then puts
 * XQAdapter behind a ChatAdapter with one padding header, installs the item, refresh and load-more
 * listeners, and requests the first page. Those listener and callback objects are each constructed
 * with this activity, whose package-private methods such as loadEntries, onQueryListResponse,
 * onZanClick and confirmDelete they can reach. pageIndex is the shared paging state: loadEntries
 * asks for pageIndex + 1, and onQueryListResponse advances it only when a non-empty page arrives.
 */
package com.zalrabex.cherry.ui.square;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.model.xq.XQApi;
import com.zalrabex.cherry.model.xq.XQEntry;
import com.zalrabex.cherry.ui.BaseActivity;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.framework.utils.StringUtils;

import java.util.List;

import adapter.ChatAdapter;
import theme.ThemeManager;
import navigation.UserProfileNavigator;
import service.ServiceLocator;
import logging.Logger;

/**
 * 用户发布的心情页面
 */
public class XQPublisedActivity extends BaseActivity {
    private static final String TAG = XQPublisedActivity.class.getSimpleName();

    public static final String EXTRA_USER_ID = "userid";

    private long userId;
    UserInfo userInfo;

    @BindView(R.id.topbar)
    DefaultTopbar mTopbar;
    @BindView(R.id.recyclerview)
    RecyclerView mXQRecyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;

    XQAdapter adapter;

    private ChatAdapter headerAdapter;

    private View.OnClickListener rightClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // An id of 0, which is also the default when the extra is missing, ends the activity
        // before any view setup or request.
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        if (userId == 0) {
            finish();
            return;
        }
        // When true, the title is fixed and a write button is added. Otherwise the title comes
        // from the cached user's sex, or stays unset until the async lookup at the end of
        // onCreate.
        boolean isSelf = ServiceLocator.get(LoginProvider.class).getUid() == userId;

        // A null result is allowed here; it leaves the title unset and triggers getUserAsync at
        // the end of onCreate.
        userInfo = ServiceLocator.get(UserService.class).getUser(userId);

        if (isSelf) {
            mTopbar.setCenterText("我发布的心情");
            // The write icon follows the current theme, with one drawable for each theme branch.
            int resId = ThemeManager.getInstance().isGirlTheme() ? R.drawable.icon_g_write : R.drawable.icon_b_write;
            mTopbar.inflateRightImage().setRightImageAndClick(resId, this::onWriteClick);
        } else {
            if (userInfo != null) {
                updateTopbarTitle(userInfo);
            }
        }
        mTopbar.inflateLeftImage().setLeftImageAndClick(R.drawable.icon_back, this::onBackClick);

        mXQRecyclerView.setHasFixedSize(true);
        mXQRecyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
        adapter = new XQAdapter(null);
        // Entries can be deleted only when the shown user is the current user.
        if (ServiceLocator.get(LoginProvider.class).isCurrentUser(userId)) {
            adapter.setDeletable(true);
        }

        // headerAdapter is built from adapter, and it is what the RecyclerView shows; the header
        // view and the item click listener are registered on it, not on adapter.
        headerAdapter = new ChatAdapter(adapter);
        mXQRecyclerView.setAdapter(headerAdapter);

        adapter.setOnItemActionListener(new PublishedAdapterListener(this));
        // Inflated with the list as parent so layout params fit the RecyclerView, but not
        // attached; addHeaderView takes it from there.
        View headerView = LayoutInflater.from(getAppContext()).inflate(
                R.layout.item_feed_padding, mXQRecyclerView, false);
        headerAdapter.addHeaderView(headerView);

        setupListListeners();

        // false marks the first load; pageIndex is still -1, so page 0 is requested.
        loadEntries(false);

        // Only when the cached lookup returned null is the user fetched asynchronously, with a
        // callback built on this activity.
        if (userInfo == null) {
            ServiceLocator.get(UserService.class).getUserAsync(userId, true, false,
                    new PublishedUserInfoCallback(this));
        }
    }

    void onWriteClick(View view) {
        UserProfileNavigator.openXQPublish(getAppContext());
    }

    void onBackClick(View view) {
        finish();
    }

    void onZanClick(XQEntry entry, int position) {
        Logger.d(TAG, "onZanClick#position:" + position);
        // The new state is the opposite of the current one, so each click toggles. The entry, the
        // new state and the position go to the callback.
        boolean zan = !ServiceLocator.get(XQApi.class).isZanned(entry.getXqId());
        ServiceLocator.get(XQApi.class).setZan(entry.getXqId(), zan, new ZanEntryCallback(this, entry, zan, position));
    }

    void onCommentClick(XQEntry entry, int position) {
        Logger.d(TAG, "onCommentClick#position:" + position);
        UserProfileNavigator.openXQDetail(getAppContext(), entry, true);
    }

    void updateTopbarTitle(UserInfo userInfo) {
        // A null user gives the male-form title; otherwise a sex code of 2 gives "她发布的心情" and any
        // other code gives the male form.
        if (userInfo == null) {
            mTopbar.setCenterText("他发布的心情");
            return;
        }

        boolean female = userInfo.getSex().getSex() == 2;
        String title = female ? "她发布的心情" : "他发布的心情";
        mTopbar.setCenterText(title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publised_xq;
    }

    private void setupListListeners() {
        headerAdapter.setOnItemClickListener(new PublishedItemClickListener(this));

        mPtrFrame.setPtrHandler(new PublishedRefreshListener(this));
        mPtrFrame.setOnLoadMoreListener(new PublishedLoadMoreListener(this));
    }


    void confirmDelete(XQEntry entry, int pos) {
        getDialog().showConfirmDialog("心情删除之后不可恢复哦", "删除心情",
                "取消", true, new DeleteEntryDialogListener(this, entry));
    }

    @Override
    public View.OnClickListener getStatusRetryListener() {
        // The retry listener is created on first request and the same instance is returned after
        // that.
        if (rightClickListener == null) {
            rightClickListener = new PublishedRefreshClickListener(this);
        }
        return rightClickListener;
    }

    /**
     * -1 means no page has been loaded; the first non-empty response makes it 0.
     */
    int pageIndex = -1;

    void loadEntries(boolean loadMore) {
        // Requests the page after the last one loaded. For example, pageIndex 2 asks for page 3.
        // The callback is told whether this is a load-more.
        ServiceLocator.get(XQApi.class).requestWhoZanned(userId, pageIndex + 1, new PublishedListCallback(this, loadMore));
    }

    void onQueryListResponse(boolean success, boolean loadMore, List<XQEntry> entries) {
        Logger.d("PublicXQActivity", "onQueryXinqingListResponse#success:" + success + ", loadmore:" + loadMore);
        // A null list view means the views are not bound, and the response is then dropped without
        // touching any view.
        if (mXQRecyclerView != null) {
            // The refresh indicator and status view are cleared whatever the outcome.
            mPtrFrame.refreshComplete();
            clearStatus();
            if (success) {
                if (!StringUtils.isEmpty(entries)) {
                    // The first non-empty response takes pageIndex from -1 to 0 and clears the
                    // adapter, so old rows are replaced; later pages are appended.
                    pageIndex++;
                    if (pageIndex == 0) {
                        adapter.clear();
                    }

                    if (adapter.getDataCount() == 0) {
                        adapter.setData(entries);
                    } else {
                        adapter.addData(entries);
                    }
                    // 成功加载更多
                    if (loadMore) {
                        mPtrFrame.loadMoreComplete(true);
                    } else {
                        mPtrFrame.setLoadMoreEnable(true);
                    }
                } else { // 没有数据
                    // The no-data view appears only when nothing is listed at all. An empty
                    // load-more reports that nothing more came, and an empty first load turns
                    // load-more off.
                    if (adapter.getDataCount() == 0) {
                        showNoDataView();
                    }
                    if (loadMore) {
                        mPtrFrame.loadMoreComplete(false);
                    } else {
                        mPtrFrame.setLoadMoreEnable(false);
                    }
                }
            } else { // 加载失败
                // On failure pageIndex does not move, so the next request asks for the same page
                // again; a failed load-more is ended with true, the same as a successful one.
                if (adapter.getDataCount() == 0) {
                    showNoDataView();
                }
                if (loadMore) {
                    mPtrFrame.loadMoreComplete(true);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
