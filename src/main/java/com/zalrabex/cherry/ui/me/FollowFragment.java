/*
 * Shows the followed users of the signed-in account in a pull-to-refresh list, and lets the user
 * open a profile or join a user's room. initViews sets up the top bar, the list, and the click and
 * refresh handlers, then calls loadFollowList. That method fetches the followed ids for the
 * current uid and delivers them on the main thread to a subscriber. loadUsers then either shows an
 * empty notice or requests the user records asynchronously. Each row is drawn by
 * FollowViewHolder.bind, which also records the user that its click handler acts on.
 */
package com.zalrabex.cherry.ui.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.BaseRecyclerAdapter;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;
import com.zalrabex.framework.utils.StringUtils;

import adapter.ChatAdapter;
import decoration.DividerDecoration;
import scheduler.SchedulerProvider;
import service.ServiceLocator;
import theme.ThemeManager;
import navigation.UserProfileNavigator;
import util.ViewUtils;

import java.util.List;

/**
 * @Descfilename 我的关注
 * 
 */
public class FollowFragment extends BaseFragment {

    @BindView(R.id.topbar)
    DefaultTopbar topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    FollowAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topbar_recyclerview, container, false);
        // Fills the @BindView fields from the inflated layout; they stay null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        topbar.bindActivity(getActivity());
        topbar.setCenterText("我的关注");

        // The list's own size does not depend on how many follows are loaded, so item changes need
        // no relayout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext(), 0,
                getResources().getDimensionPixelSize(R.dimen.default_divider_height),
                getResources().getColor(R.color.conversation_divider), getResources().getDimensionPixelSize(R.dimen.conversation_list_item_paddingstart), 0, getResources().getColor(R.color.default_bg)));

        adapter = new FollowAdapter(null);
        recyclerView.setAdapter(adapter);

        // The wrapper is built around the plain adapter and set as the list's adapter. Item clicks
        // are registered on the wrapper, not on the plain adapter.
        wrapperAdapter = new ChatAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        wrapperAdapter.setOnItemClickListener(new FollowItemClickListener(this));

        ptrFrame.setPtrHandler(new FollowRefreshHandler(this));

        // get data
        loadFollowList();
    }

    private ChatAdapter wrapperAdapter;

    /**
     * Does nothing when not logged in, so the list stays empty. The subscription goes into
     * compositeSubscription, and observeOn moves delivery to the main thread so the subscriber can
     * touch views.
     */
    final void loadFollowList() {
        if (isLoggedIn()) {
            compositeSubscription.add(ServiceLocator.get(UserService.class)
                    .getFollowedUserIds(ServiceLocator.get(LoginProvider.class).getUid())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(new FollowListSubscriber(this)));
        }
    }

    /**
     * When the id list is empty, the fetch is skipped and a no-data message shows instead;
     * otherwise the users are fetched asynchronously and handed to the callback.
     */
    void loadUsers(List<Long> userIds) {
        if (StringUtils.isEmptyList(userIds)) {
            showNoData("暂无用户");
        } else {
            ServiceLocator.get(UserService.class).getUsersAsync(userIds, false, true,
                new FollowListCallback(this));
        }
    }

    class FollowAdapter extends BaseRecyclerAdapter<UserInfo> {
        public FollowAdapter(NoDuplicatesArrayList<UserInfo> data) {
            super(data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FollowViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_follow_listitem, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((FollowViewHolder) holder).bind(getItem(position), position);
        }
    }

    class FollowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.avater)
        CircleImageView avater;
        @BindView(R.id.first_text)
        TextView firstText;
        @BindView(R.id.second_text)
        TextView secondText;
        @BindView(R.id.room)
        ImageView room;
        UserInfo user;
        int position;

        /**
         * The avatar listener is set once here; the room listener is set only when bind shows the
         * room icon.
         */
        public FollowViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            avater.setOnClickListener(this);
        }

        /**
         * User and position are stored before any view work, so onClick acts on the user last
         * bound to this reused holder.
         */
        void bind(UserInfo user, int position) {
            this.user = user;
            this.position = position;
            if (user == null) {
                return;
            }
            ImageLoader.getInstance().displayImage(user.getFitAvater(5), avater);
            firstText.setText(user.getNickName());
            if (StringUtils.isEmpty(user.getSign())) {
                ViewUtils.setVisibility(secondText, View.GONE);
            } else {
                ViewUtils.setVisibility(secondText, View.VISIBLE);
                secondText.setText(user.getSign());
            }
            // The room icon shows only for a non-zero room id. While it is GONE it cannot be
            // clicked, so a listener set by an earlier bind cannot fire.
            if (user.getRoomId() != 0) {
                ViewUtils.setVisibility(room, View.VISIBLE);
                if (ThemeManager.getInstance().isAlternateTheme()) {
                    room.setImageResource(R.drawable.icon_g_tabbar_hot_pressed);
                } else {
                    room.setImageResource(R.drawable.icon_b_tabbar_hot_pressed);
                }
                room.setOnClickListener(this);
            } else {
                ViewUtils.setVisibility(room, View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // An avatar click opens the bound user's profile; a room click joins that user's room
            // through joinRoom.
            if (v == avater) {
                UserProfileNavigator.openProfile(getContext(), user.getUid());
            }
            else if(v == room) {
                joinRoom(user.getRoomId(), false);
            }
        }
    }
}
