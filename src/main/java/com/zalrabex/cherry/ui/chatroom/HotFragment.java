/*
 * Shows the rooms from ChatroomService as a pull-to-refresh RecyclerView, and opens a room or its
 * owner's profile on tap. Room lists are observed on the main thread and reach onRoomItemsLoaded,
 * which appends to or replaces HotAdapter's items and shows a no-data state when nothing is
 * listed. Loading starts in initViews when the user is already logged in, or later from the event
 * bus on an anonymous login while the list is empty. HotAdapter sizes each row from the item count
 * and loads the owner's avatar through a blur post-processor.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chatroom.ChatroomService;
import chatroom.ChatRoomManager;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.BaseUserListPresenter;
import com.zalrabex.cherry.ui.common.BlueImageView;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;
import com.zalrabex.framework.utils.ScreenUtils;
import com.zalrabex.framework.utils.StringUtils;

import app.storage.ImageLoaderConfig;

import adapter.ChatAdapter;

import theme.ThemeManager;

import navigation.UserProfileNavigator;
import util.ViewUtils;

import service.ServiceLocator;

import logging.Logger;

import scheduler.SchedulerProvider;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;

public class HotFragment extends BaseFragment {
    static final String TAG = HotFragment.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.topbar)
    DefaultTopbar topbar;

    private HotAdapter adapter;
    private ChatAdapter wrapperAdapter;
    int selectedPosition = -1;

    private View.OnClickListener retryListener;
    // Cached height of the list area between the topbar and the tab bar
    private int itemAreaHeight = 0;

    /**
     * Forwards to onRoomItemsLoaded so HotFragmentRoomsSubscriber, a separate class, can
     * deliver results to it.
     */
    static void access$5700(HotFragment fragment, boolean success, boolean loadMore, List list) {
        fragment.onRoomItemsLoaded(success, loadMore, list);
    }

    public static HotFragment newInstance() {
        return new HotFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from here until onDestroy, so onLoginEvent can arrive at any time
        // while the fragment exists, not only while its views do.
        registerEventBus(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        this.topbar.setCenterText("\u623f\u95f4");
        View.OnClickListener listener = HotFragmentMyRoomClickListener.create(this);
        // The right button icon depends on the theme, but both variants share the same click
        // listener.
        if (ThemeManager.getInstance().isGirlTheme()) {
            this.topbar.inflateRightImage().setRightImageAndClick(R.drawable.icon_g_myroom, listener);
        } else {
            this.topbar.inflateRightImage().setRightImageAndClick(R.drawable.icon_b_myroom, listener);
        }
        // HotAdapter is wrapped in ChatAdapter, and item clicks are registered on the wrapper, so
        // the positions passed to onItemClick come from ChatAdapter.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HotAdapter(null);
        wrapperAdapter = new ChatAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        initListeners();
        // Without a login no query runs here; onLoginEvent starts the first load once an anonymous
        // login succeeds.
        if (isLoggedIn()) {
            queryRoomItems(false);
        }
    }

    final void onMyRoomClick(View view) {
        openMyRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // The empty-list check keeps a repeated login event from reloading a list that already has
        // rows.
        if (event == LoginEvent.ANONYMOUS_LOGIN_SUCCESS && adapter.getItemCount() == 0) {
            queryRoomItems(false);
        }
    }

    private void openMyRoom() {
        Observable<CRRoomItem> observable = ServiceLocator.get(ChatroomService.class).queryMyRoomInfo();
        // Results are delivered on the main thread because HotFragmentRoomSubscriber works with the
        // fragment's views.
        observable = observable.observeOn(SchedulerProvider.mainThread());
        Subscription subscription = observable.subscribe(new HotFragmentRoomSubscriber(this));
        compositeSubscription.add(subscription);
    }

    private void initListeners() {
        wrapperAdapter.setOnItemClickListener(HotFragmentItemClickListener.create(this));
        ptrFrame.setPtrHandler(new HotFragmentRefreshHandler(this));
    }

    void onItemClick(ChatAdapter wrapper, RecyclerView.ViewHolder holder, int position) {
        Logger.debug("onItemClick position:" + position + ", threadId:" + Thread.currentThread().getId());
        // The position is used directly as an index into HotAdapter, and the room is entered only
        // when StringUtils.isEmpty reports the item as non-empty.
        CRRoomItem item = adapter.getItem(position);
        if (!StringUtils.isEmpty(item)) {
            enterRoom(item, false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops login events from reaching a fragment that is
        // being torn down.
        unregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public View.OnClickListener getRetryListener() {
        // The listener is created once and the same instance is reused.
        if (retryListener == null) {
            retryListener = HotFragmentRetryClickListener.create(this);
        }
        return retryListener;
    }

    void onRetryClick(View view) {
        // Hides the status view at once and runs HotFragmentRunnable one second later on the
        // fragment's handler.
        hideStatus();
        getHandler().postDelayed(HotFragmentRunnable.create(this), 1000L);
    }

    final void autoRefresh() {
        ptrFrame.autoRefresh(true);
    }

    public void queryRoomItems(boolean loadMore) {
        Logger.debug(TAG, "queryRoomItems");
        // loadMore does not change the request, which always asks for the room list; it only tells
        // onRoomItemsLoaded whether to append the results or replace the list.
        ServiceLocator.get(ChatroomService.class).queryRoomList().observeOn(SchedulerProvider.mainThread())
                .subscribe(new HotFragmentRoomsSubscriber(this, loadMore));
    }

    void onRoomItemsLoaded(boolean success, boolean loadMore, List<CRRoomItem> list) {
        // The refresh indicator and the status view are reset first on every result, success or
        // failure, so a finished query never leaves the spinner running.
        ptrFrame.refreshComplete();
        hideStatus();
        if (success) {
            if (loadMore) {
                // On an empty page, loadMoreComplete(false) tells ptrFrame that nothing more came,
                // and no-data is shown only when no rows were listed before.
                if (StringUtils.isEmpty(list)) {
                    ptrFrame.loadMoreComplete(false);
                    if (adapter.getItemCount() == 0) {
                        showNoData("\u6682\u65e0\u623f\u95f4");
                    }
                } else {
                    adapter.addItems(list);
                }
            } else if (StringUtils.isEmpty(list)) {
                showNoData("\u6682\u65e0\u623f\u95f4");
                adapter.clearItems();
                adapter.notifyDataSetChanged();
            } else {
                // A non-empty refresh replaces the list; clearing first keeps earlier rooms from
                // mixing with the new ones.
                adapter.clearItems();
                adapter.addItems(list);
            }
        } else if (adapter.getItemCount() == 0) {
            showNoData("\u6682\u65e0\u623f\u95f4");
        }
    }

    /**
     * Computed once and cached in itemAreaHeight, where 0 means not yet computed: screen height
     * minus the status bar, topbar and tab bar heights, plus 1. Example: 1920 - 60 - 96 - 112 + 1
     * = 1653 px. A result of 0 would be recomputed on every call.
     */
    private int getItemAreaHeight() {
        int height;
        if (this.itemAreaHeight != 0) {
            height = this.itemAreaHeight;
        } else {
            Point point = ScreenUtils.getScreenSize(getContext());
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
            this.itemAreaHeight = point.y - statusBarHeight - getResources().getDimensionPixelSize(R.dimen.topbar_height)
                    - getResources().getDimensionPixelSize(R.dimen.tabbar_height) + 1;
            height = this.itemAreaHeight;
        }
        return height;
    }

    static void access$7700(HotFragment fragment, ChatAdapter wrapper, RecyclerView.ViewHolder holder, int position) {
        fragment.onItemClick(wrapper, holder, position);
    }

    static void access$8700(HotFragment fragment, View view) {
        fragment.onRetryClick(view);
    }

    class HotAdapter extends BaseUserListPresenter<CRRoomItem> {
        HotAdapter(NoDuplicatesArrayList<CRRoomItem> list) {
            // The list starts as null and is filled by addItems and emptied by clearItems from
            // onRoomItemsLoaded; the two boolean flags go to BaseUserListPresenter as given.
            super(list, true, false);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_item, parent, false);
            return new HotViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // updateView clears the images when the owner's UserInfo is null, and the item count
            // lets each bind pick a row height.
            CRRoomItem item = getItem(position);
            ((HotViewHolder) holder).updateView(item, getUserInfo(item.getOwner()), getItemCount());
        }

        class HotViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.avater)
            CircleImageView avater;
            @BindView(R.id.avater_mask)
            CircleImageView avaterMask;
            @BindView(R.id.blue_bg)
            BlueImageView blueImageView;
            @BindView(R.id.content_parent)
            RelativeLayout contentParent;
            @BindView(R.id.name)
            TextView name;
            @BindView(R.id.online)
            TextView online;
            CRRoomItem roomItem;

            public HotViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                // Only the avatar gets this holder as its click listener; row clicks go through
                // ChatAdapter's item listener instead.
                avater.setOnClickListener(this);
                avater.setBorderWidth(1f);
            }

            // With one or two rooms the items share the whole list area; otherwise they use the fixed height
            public void updateView(CRRoomItem item, UserInfo info, int itemCount) {
                Logger.debug(HotFragment.TAG, "updateView#hotItem:" + item.toString());
                // The layout params are changed in place, and because holders are recycled, each
                // branch sets both the height and the CENTER_VERTICAL rule.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (itemCount == 1) {
                    layoutParams.height = HotFragment.this.getItemAreaHeight();
                    ((RelativeLayout.LayoutParams) contentParent.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
                } else if (itemCount == 2) {
                    // Example: with an area of 1653 px, two rooms get 826 px each, because integer
                    // division drops the remainder.
                    layoutParams.height = HotFragment.this.getItemAreaHeight() / 2;
                    ((RelativeLayout.LayoutParams) contentParent.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    // Three or more rooms use the fixed hot_item_height, and addRule with 0
                    // removes a CENTER_VERTICAL rule that a recycled holder may still carry from a
                    // one- or two-room list.
                    layoutParams.height = HotFragment.this.getResources().getDimensionPixelSize(R.dimen.hot_item_height);
                    ((RelativeLayout.LayoutParams) contentParent.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
                }
                // Stored for onClick, which opens the profile of the owner of the last bound room.
                roomItem = item;
                name.setText(ChatRoomManager.buildRoomName(item.getDecodedName(), info));
                online.setText(online.getResources()
                        .getString(R.string.chatroom_online_number, Integer.valueOf(item.getOnline())));
                // The mask is set in both branches because a recycled holder may still have it
                // visible from an earlier locked room.
                if (item.isLocked()) {
                    ViewUtils.setVisibility(avaterMask, View.VISIBLE);
                } else {
                    ViewUtils.setVisibility(avaterMask, View.GONE);
                }
                if (info != null) {
                    // HotFragmentBlurCallback is set as the image loader's post-processor for this
                    // holder's avatar load.
                    DisplayImageOptions options = ImageLoaderConfig.createDisplayOptions().postProcessor(new HotFragmentBlurCallback(this)).build();
                    ImageLoader.getInstance().displayImage(info.getFitAvater(7), avater, options);
                } else {
                    // Cancelling the pending display task first keeps an earlier load for this
                    // recycled view from landing after the images are cleared.
                    ImageLoader.getInstance().cancelDisplayTask(avater);
                    avater.setImageDrawable(null);
                    blueImageView.setImageDrawable(null);
                }
            }

            @Override
            public void onClick(View view) {
                // roomItem is null until the first updateView, so this relies on the holder being
                // bound before its avatar can be clicked.
                if (view == avater) {
                    UserProfileNavigator.openProfile(HotFragment.this.getContext(), roomItem.getOwner());
                }
            }
        }
    }
}
