/*
 * Shows the users present in a chat room as a pull-to-refresh list, either as a plain member list
 * or, in BAO_USER mode, as a picker that leaves out the owner and users who hold a seat. onCreate
 * reads the mode, room id, name and owner uid from the arguments and registers a room event
 * listener, which onDestroy removes. initViews wires the topbar, the RecyclerView with its wrapped
 * adapter and the refresh handler, then starts loading if a user is logged in. loadRoomUsers
 * fetches the room's uids, and onQueryUsersReturn resolves them to user info. UserListAdapter
 * turns the users plus the seats from setSeats into sorted RoomUserEntry rows, and a row's
 * kick-out icon leads to confirmKickOut.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chatroom.ChatRoomManager;
import chatroom.ChatroomService;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.ui.BaseActivity;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.common.BlueImageView;
import com.zalrabex.cherry.ui.common.topbar.DefaultChatRoomTopbar;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;
import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.ScreenUtils;
import com.zalrabex.framework.utils.StringUtils;

import decoration.DividerDecoration;
import adapter.ChatAdapter;
import util.ViewUtils;
import core.RoomEventListener;
import service.ServiceLocator;
import logging.Logger;
import scheduler.SchedulerProvider;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;

/**
 * 房间用户列表界面, Fragment
 */
public class ChatroomUserListFragment extends BaseFragment {
    /**
     * Argument keys; EXTRA_TYPE holds the ordinal of Type, which onCreate maps back through
     * Type.values().
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_SELECTED_USER_INFO = "extra_selected_userinfo";
    public static final String EXTRA_OWNER = "owner";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ROOM_ID = "roomid";

    static final String TAG = ChatroomUserListFragment.class.getSimpleName();

    @BindView(R.id.avater_bg)
    BlueImageView mChatroomAvaterBg;

    @BindView(R.id.topbar)
    DefaultChatRoomTopbar mTopbar;

    @BindView(R.id.chatroom_userlist_recyclerview)
    RecyclerView mChatroomUserlistRecyclerview;

    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;

    private ChatAdapter wrapperAdapter;

    Type type;
    private long roomId;
    private long ownerUid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored int is an ordinal, so a value outside 0..1 throws
        // ArrayIndexOutOfBoundsException, and reordering Type would change which mode a stored
        // index selects.
        int typeIndex = getArguments().getInt(EXTRA_TYPE);
        type = Type.values()[typeIndex];
        roomId = getArguments().getLong(EXTRA_ROOM_ID);
        roomName = getArguments().getString(EXTRA_NAME);
        ownerUid = getArguments().getLong(EXTRA_OWNER);

        // Registered here and removed in onDestroy, so the listener lives for the whole fragment
        // lifetime, not just while the view exists.
        ServiceLocator.register(userStateListener);
    }

    ChatroomUserListFragment.UserListAdapter adapter;

    @Override
    protected boolean useTransparentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    public void onDestroy() {
        ServiceLocator.unregister(userStateListener);
        super.onDestroy();
    }

    protected boolean hasDefaultTopbar() {
        return false;
    }

    private RoomEventListener userStateListener = new ChatroomUserListKickListener(this);

    RoomUserEntry pendingItem;
    int selectedIndex = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chatroom_userlist, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    String roomName;

    @Override
    protected void initViews() {
        // When the topbar draws under a transparent status bar (KitKat and later), its top margin
        // is pushed down by the status bar height. The cast requires the topbar's parent to be a
        // RelativeLayout.
        if (useTransparentStatusBar()) {
            ((RelativeLayout.LayoutParams) mTopbar.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());
        }

        // Sets the initial title; in USER_LIST mode updateTopbarTitle replaces it below and again
        // when the owner loads.
        if (type == Type.BAO_USER) {
            mTopbar.setCenterText("要抱谁上麦?");
        } else if (type == Type.USER_LIST) {
            mTopbar.setCenterText(roomName);
        }

        mTopbar.setLeftClickListener(this::onBackClick);

        mChatroomUserlistRecyclerview.setHasFixedSize(true);
        mChatroomUserlistRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mChatroomUserlistRecyclerview.addItemDecoration(new DividerDecoration(getContext(), 0, getResources().getDimensionPixelSize(R.dimen.default_divider_height), getResources().getColor(R.color.chatroom_list_default_divider)));
        adapter = new ChatroomUserListFragment.UserListAdapter();
        // The RecyclerView receives the ChatAdapter wrapper, not the list adapter, and row clicks
        // are registered on that wrapper.
        wrapperAdapter = new ChatAdapter(adapter);
        mChatroomUserlistRecyclerview.setAdapter(wrapperAdapter);

        wrapperAdapter.setOnItemClickListener(new ChatroomUserListItemClickListener(this));

        mPtrFrame.setPtrHandler(new ChatroomUserListRefreshHandler(this));

        // Loading is skipped when no one is logged in, and the list then stays empty.
        if (ServiceLocator.get(LoginProvider.class).isLoggedIn()) {
            loadRoomUsers(false);
            loadOwner();
        }

        // Called with a null owner so the room name shows before loadOwner's asynchronous result
        // arrives.
        updateTopbarTitle(roomName, null);

        // The adapter's owner uid comes from the running room's snapshot, not from EXTRA_OWNER. It
        // drives the owner badge, the sort order and the kick-out check.
        adapter.setOwnerUid(ServiceLocator.get(ChatroomService.class).getRunningRoom().getSnapshot().getOwner());
    }

    void onBackClick(View view) {
        getActivity().finish();
    }

    private void loadOwner() {
        // A zero ownerUid means no owner was passed in the arguments, so no user lookup is made.
        if (ownerUid != 0) {
            ServiceLocator.get(UserService.class).getUserAsync(ownerUid, false, false, new ChatroomUserListUserCallback(this));
        }
    }

    void updateTopbarTitle(String title, UserInfo owner) {
        // In BAO_USER mode the fixed prompt set in initViews is kept.
        if (type == Type.BAO_USER) {
            return;
        }
        mTopbar.setCenterText(ChatRoomManager.buildRoomName(title, owner));
    }


    void loadRoomUsers(boolean loadMore) {
        // observeOn the main thread lets the callback touch views and the refresh frame directly.
        Subscription subscription = ServiceLocator.get(ChatroomService.class).queryRoomUsers(roomId)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new ChatroomUserListOnlineCallback(this, loadMore));

        compositeSubscription.add(subscription);
    }

    void onQueryUsersReturn(boolean loadMore, boolean success, List<Long> uids) {
        Logger.e(TAG, "onQueryUsersReturn#loadmore:" + loadMore + ", success:" + success + ", size:" + (uids == null ? 0 : uids.size()));
        // Called first so the pull-to-refresh header closes whether the query succeeded or not. On
        // failure nothing else changes and the previous rows stay shown.
        mPtrFrame.refreshComplete();

        if (success) {
            // An empty uid list shows the no-data status. Otherwise the status view is hidden and
            // the uids are resolved to UserInfo through getUsersAsync.
            if (StringUtils.isEmpty(uids)) {
                showNoData("暂无用户");
            } else {
                hideStatus();
                ServiceLocator.get(UserService.class).getUsersAsync(uids, true, false, new ChatroomUserListUsersCallback(this));
            }
        }
    }

    @Override
    public View.OnClickListener getRetryListener() {
        // Created lazily once and reused for every later retry request.
        if (clickListener == null) {
            clickListener = new ChatroomUserListRefreshClickListener(this);
        }
        return clickListener;
    }

    private View.OnClickListener clickListener;

    public enum Type {
        USER_LIST, BAO_USER
    }

    public void confirmKickOut(RoomUserEntry item) {
        // 弹出确认框
        ((BaseActivity)getActivity()).getDialog().showConfirm("是否将" + item.userInfo.getNickName() + "踢出房间?", "确定", "取消", new ChatroomUserListKickDialogListener(this, item));
    }

    /**
     * One row: the user, the user's seat or null, and whether the user is the room owner. It
     * serves as both the Comparable used by sortUsers and as a Comparator.
     */
    static class RoomUserEntry implements Comparable<RoomUserEntry>, Comparator<RoomUserEntry> {
        UserInfo userInfo;
        CRRoomSnapshot.Seat seat;
        boolean owner;

        @Override
        public int compare(RoomUserEntry lhs, RoomUserEntry rhs) {
            return compareUsers(lhs, rhs);
        }

        @Override
        public int compareTo(RoomUserEntry another) {
            return compareWith(another);
        }

        RoomUserEntry(UserInfo info, CRRoomSnapshot.Seat seat, boolean owner) {
            this.userInfo = info;
            this.seat = seat;
            this.owner = owner;
        }

        /**
         * The owner always sorts first. Unless both users hold a seat, seated users come before
         * unseated ones, and two unseated users are ordered by descending uid, so uids 12 and 7
         * sort as 12, 7. Two seated users compare equal, so the stable Collections.sort keeps
         * their incoming order.
         */
        public int compareUsers(RoomUserEntry lhs, RoomUserEntry rhs) {
            if (lhs.owner && rhs.owner) {
                return 0;
            } else if (lhs.owner) {
                return -1;
            } else if (rhs.owner) {
                return 1;
            } else if (StringUtils.isEmpty(lhs.seat) || StringUtils.isEmpty(rhs.seat)) {
                if (!StringUtils.isEmpty(lhs.seat)) {
                    // 有麦的排前面
                    return -1;
                } else if (!StringUtils.isEmpty(rhs.seat)) {
                    return 1;
                } else if (lhs.userInfo.getUid() > rhs.userInfo.getUid()) {
                    // uid大的排前面
                    return -1;
                } else if (lhs.userInfo.getUid() < rhs.userInfo.getUid()) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        public int compareWith(RoomUserEntry another) {
            return compareUsers(this, another);
        }
    }

    class UserListItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.parent)
        LinearLayout parent;

        @BindView(R.id.chatroom_userlist_avater)
        CircleImageView mChatroomUserlistAvater;

        @BindView(R.id.chatroom_userlist_nickname)
        TextView mChatroomUserlistNickname;

        @BindView(R.id.chatroom_userlist_sign)
        TextView mChatroomUserlistSign;

        @BindView(R.id.chatroom_userlist_kickout)
        ImageView mChatroomUserlistKickout;

        @BindView(R.id.chatroom_userlist_onmicstate)
        ImageView mOnMicState;

        RoomUserEntry item;

        public UserListItemViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * bindItem must run before bindData, which reads item; onBindViewHolder calls them in that
         * order.
         */
        void bindItem(RoomUserEntry entry) {
            item = entry;
        }

        void bindData(long ownerUid) {

            ImageLoader.getInstance().displayImage(item.userInfo.getFitAvater(6), mChatroomUserlistAvater);

            mChatroomUserlistNickname.setText(item.userInfo.getNickName());
            String sign = item.userInfo.getSign();
            if (StringUtils.isEmpty(sign)) {
                ViewUtils.setVisibility(mChatroomUserlistSign, View.GONE);
            } else {
                ViewUtils.setVisibility(mChatroomUserlistSign, View.VISIBLE);
                mChatroomUserlistSign.setText(sign);
            }

            // INVISIBLE keeps the icon's space in the row, unlike the GONE used for the sign and
            // the mic-state icon.
            if (canKickOut(ownerUid)) {
                ViewUtils.setVisibility(mChatroomUserlistKickout, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(mChatroomUserlistKickout, View.INVISIBLE);
            }

            // The owner badge takes precedence over the speaker badge for an owner who also has a
            // seat.
            if (item.owner) {
                ViewUtils.setVisibility(mOnMicState, View.VISIBLE);
                mOnMicState.setImageResource(R.drawable.icon_chatroom_userlist_owner);
            } else if (item.seat != null) {
                ViewUtils.setVisibility(mOnMicState, View.VISIBLE);
                mOnMicState.setImageResource(R.drawable.icon_chatroom_userlist_speaker);
            } else {
                ViewUtils.setVisibility(mOnMicState, View.GONE);
            }

        }

        private boolean canKickOut(long ownerUid) {
            // Kick-out is offered only when the logged-in user is the owner whose uid the adapter
            // passes in, the row is not the owner, and the list is not in BAO_USER mode.
            return ServiceLocator.get(LoginProvider.class).isCurrentUser(ownerUid) && !item.owner && type != Type.BAO_USER;
        }

        @OnClick(R.id.chatroom_userlist_kickout)
        public void onClick() {
            confirmKickOut(item);
        }
    }

    class UserListAdapter extends RecyclerView.Adapter {

        /**
         * items are the displayed rows in sort order, itemsByUid keeps only entries that have a
         * seat, and seatsByUid is filled by setSeats.
         */
        private NoDuplicatesArrayList<RoomUserEntry> items = new NoDuplicatesArrayList<>();

        private HashMap<Long, RoomUserEntry> itemsByUid = new HashMap<>();

        private HashMap<Long, CRRoomSnapshot.Seat> seatsByUid = new HashMap<>();

        private long ownerUid;

        public void setOwnerUid(long ownerUid) {
            this.ownerUid = ownerUid;
        }

        private boolean isOwner(long uid) {
            // A zero uid never counts as owner, so while ownerUid is unset (0), no row is marked
            // as owner.
            return uid == ownerUid && uid != 0;
        }

        /**
         * Removes only the first row with a matching uid and notifies that position. If no row
         * matches, nothing changes.
         */
        public void removeUser(UserInfo info) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                RoomUserEntry entry = items.get(i);
                if (entry.userInfo.getUid() == info.getUid()) {
                    items.remove(entry);
                    itemsByUid.remove(entry.userInfo.getUid());
                    notifyItemRemoved(i);
                    break;
                }
            }
        }

        public RoomUserEntry getItem(int position) {
            return AppUtils.get(items, position);
        }

        /**
         * Rebuilds every row from infos. setSeats has to be called first, because seats are looked
         * up in seatsByUid at this point and are not reapplied later. For example, in BAO_USER
         * mode with users 5, 8 and 9, user 8 seated and owner 9, only user 5 is kept.
         */
        public void setUsers(List<UserInfo> infos) {
            if (StringUtils.isEmpty(infos)) {
                items.clear();
                itemsByUid.clear();
                sortUsers();
                notifyDataSetChanged();
            } else {
                itemsByUid.clear();
                NoDuplicatesArrayList<RoomUserEntry> newItems = new NoDuplicatesArrayList<>();
                for (UserInfo info : infos) {

                    if (type == Type.BAO_USER) {
                        // 对于上麦选择界面, 则不显示已有Seat的用户
                        if (seatsByUid.containsKey(info.getUid()) || isOwner(info.getUid())) {
                            continue;
                        }
                    }

                    CRRoomSnapshot.Seat seat = seatsByUid.get(info.getUid());
                    RoomUserEntry entry = new RoomUserEntry(info, seat, isOwner(info.getUid()));
                    newItems.add(entry);
                    if (seat != null) { // 有坐席信息才记录下来
                        itemsByUid.put(info.getUid(), entry);
                    } else {
                        itemsByUid.remove(info.getUid());
                    }
                }
                this.items = newItems;
                // Applies the seated/owner filter to the finished list as well, using the same
                // seatsByUid and owner flags as the loop.
                if (type == Type.BAO_USER) {
                    // 对于保位上麦, 移除有seat对用户和房主
                    removeSeatedUsers();
                }
                sortUsers();
                // Filtering can empty a non-empty input, for example in BAO_USER mode when every
                // user is seated or is the owner, and the no-data status is then shown. The
                // empty-input branch above does not show it.
                if (items.size() == 0) {
                    showNoData("暂无用户");
                }
                notifyDataSetChanged();
            }
        }

        public void setSeats(List<CRRoomSnapshot.Seat> seats) {
            // Replaces the seats rather than merging them, so a null or empty list clears all seat
            // information.
            seatsByUid.clear();
            if (!StringUtils.isEmpty(seats)) {
                for (CRRoomSnapshot.Seat seat : seats) {
                    seatsByUid.put(seat.getUserId(), seat);
                }
            }
        }

        private void removeSeatedUsers() {
            Iterator<RoomUserEntry> itr = items.iterator();
            while (itr.hasNext()) {
                RoomUserEntry entry = itr.next();
                if (seatsByUid.containsKey(entry.userInfo.getUid())) {
                    itr.remove();
                } else {
                    if (entry.owner) {
                        itr.remove();
                    }
                }
            }
        }

        private void sortUsers() {
            Collections.sort(items);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_user_list, parent, false);
            return new UserListItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RoomUserEntry entry = items.get(position);
            UserListItemViewHolder viewHolder = (UserListItemViewHolder) holder;
            viewHolder.bindItem(entry);
            viewHolder.bindData(ownerUid);
        }

        @Override
        public int getItemCount() {
            // Counts items directly; the ChatAdapter wrapper given to the RecyclerView wraps this
            // adapter.
            return items.size();
        }
    }
}
