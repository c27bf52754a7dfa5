/*
 * Runs the personal center screen, which shows the logged-in user's info, a grid of six action
 * tabs and a logout button. buildTabs turns the rows of tabs into MeTabGridItem objects, and a
 * child GridTabFragment shows them. A click maps the item's action number back to an Actions value
 * in openTab. Red dots on four tabs are refreshed from MessageSyncPrefs on resume and when
 * onCountsChanged or onLoginCountsChanged is called. EventBus user and login events, received
 * between onCreate and onDestroy, reload the user info.
 */
package com.zalrabex.cherry.ui.me;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;
import com.zalrabex.cherry.model.user.UserEvent;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.common.BlueImageView;
import com.zalrabex.cherry.ui.common.gridtab.GridTabFragment;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;

import app.storage.MessageSyncPrefs;
import chatroom.ChatroomService;
import scheduler.SchedulerProvider;
import service.ServiceLocator;
import navigation.UserProfileNavigator;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Descfilename 个人中心
 * 
 */
public class MeFragment extends BaseFragment {

    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.id)
    TextView id;
    @BindView(R.id.id_parent)
    LinearLayout idParent;
    @BindView(R.id.avater)
    CircleImageView avater;
    @BindView(R.id.grid_tab)
    FrameLayout gridContainer;
    @BindView(R.id.blueavater)
    BlueImageView blueavater;
    @BindView(R.id.logout)
    Button logout;
    @BindView(R.id.right_indicator)
    ImageView rightIndicator;
    @BindView(R.id.head_parent)
    FrameLayout headParent;

    GridTabFragment tabFragment;
    /**
     * Each row holds an icon drawable, a title string and an action number, in that order. The
     * action number is the Actions ordinal, so the FOLLOW row carries 2. buildTabs keeps this row
     * order.
     */
    private static int[][] tabs = {
            { R.drawable.icon_me_gift, R.string.me_tab_gift, Actions.GIFT.ordinal() },
            { R.drawable.icon_me_mood, R.string.me_tab_xq, Actions.XQ.ordinal() },
            { R.drawable.icon_me_follow, R.string.me_tab_follow, Actions.FOLLOW.ordinal() },
            { R.drawable.icon_me_setup, R.string.me_tab_setting, Actions.SETTING.ordinal() },
            { R.drawable.icon_me_charge, R.string.me_tab_charge, Actions.CHARGE.ordinal() },
            { R.drawable.icon_me_remind, R.string.me_tab_notification, Actions.NOTIFICATION.ordinal() } };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterEventBus in onDestroy; the subscriber methods below run on the
        // main thread, as their ThreadMode asks.
        registerEventBus(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        // Reuses a grid fragment the child manager already holds, for example after re-creation,
        // so a second one is not added to the same container.
        tabFragment = (GridTabFragment) getChildFragmentManager().findFragmentById(R.id.grid_tab);
        if (tabFragment == null) {
            tabFragment = GridTabFragment.newInstance(buildTabs());
            // commitAllowingStateLoss does not throw if state was already saved; in that case the
            // add may be lost on restore.
            getChildFragmentManager().beginTransaction().add(R.id.grid_tab, tabFragment).commitAllowingStateLoss();
        }
        tabFragment.setItemClickListener(MeGridClickListener.create(this));
        getHandler().postDelayed(MeRefreshRunnable.create(this), 1000);

        loadSelfInfo();
    }

    void onTabItemClick(View view, Object object, int position) {
        openTab((MeTabGridItem) object);
    }

    final void onCountsChanged() {
        refreshCounts();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCounts();
    }

    @Override
    public void onDestroy() {
        unregisterEventBus(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        if (event.event == UserEvent.Event.SELF_USER_INFO_CHANGED) {
            loadSelfInfo();
        }
    }

    private void loadSelfInfo() {
        if (isLoggedIn()) {
            ServiceLocator.get(UserService.class).getUserAsync(ServiceLocator.get(LoginProvider.class).getUid(),
                    false, false, new MeUserInfoCallback(this));
        }
    }

    private void openTab(MeTabGridItem tab) {
        // The action number is an ordinal, so values() maps it back: 2 gives FOLLOW. A number
        // outside the enum's range would throw here.
        Actions action = Actions.values()[tab.getAction()];
        switch (action) {
            case GIFT:
                UserProfileNavigator.openGift(getActivity());
                break;
            case CHARGE:
                UserProfileNavigator.openCharge(getActivity(), true);
                break;
            case XQ:
                UserProfileNavigator.openXq(getActivity(), ServiceLocator.get(LoginProvider.class).getUid());
                break;
            case FOLLOW:
                UserProfileNavigator.openFollowList(getActivity());
                break;
            case SETTING:
                UserProfileNavigator.openSetting(getActivity());
                break;
            case NOTIFICATION:
                UserProfileNavigator.openNotification((Context) getActivity());
                break;
        }
    }

    @OnClick({R.id.head_parent, R.id.logout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_parent:
                UserProfileNavigator.openProfile(getContext(), ServiceLocator.get(LoginProvider.class).getUid());
                break;
            case R.id.logout:
                logout();
                break;
        }
    }

    /**
     * With a running chat room, the leave request is subscribed with MeFragmentObserver. Only when
     * no room is running does loginAnonymously start directly.
     */
    private void logout() {
        // check room exists
        CRRoom room = ServiceLocator.get(ChatroomService.class).getRunningRoom();
        if (room != null) {
            ServiceLocator.get(ChatroomService.class).leaveRoom(room.getRoomId()).subscribe(
                new MeFragmentObserver(this));
        } else {
            loginAnonymously();
        }
    }

    final void loginAnonymously() {
        // Logs the account out through LoginProvider and receives the result on the main thread in
        // LogoutSubscriber.
        ServiceLocator.get(LoginProvider.class).logout().observeOn(SchedulerProvider.mainThread()).subscribe(
            new LogoutSubscriber(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Only a successful anonymous login is handled: a runnable is posted to run after 1.5
        // seconds, and the user info is reloaded at once.
        if (event == LoginEvent.ANONYMOUS_LOGIN_SUCCESS) {
            getHandler().postDelayed(MeLoadRunnable.create(this), 1500);

            loadSelfInfo();
        }
    }

    final void onLoginCountsChanged() {
        refreshCounts();
    }

    /**
     * Skipped when not logged in, because the prefs are opened per uid. SETTING and CHARGE never
     * get a dot.
     */
    private void refreshCounts() {
        if (isLoggedIn()) {
            MessageSyncPrefs sp =
                    MessageSyncPrefs.getInstance(getContext(), ServiceLocator.get(LoginProvider.class).getUid());
            setRedDot(Actions.GIFT.ordinal(), sp.hasGiftNotify());
            setRedDot(Actions.XQ.ordinal(), sp.hasXqNotify());
            setRedDot(Actions.FOLLOW.ordinal(), sp.hasFollowNotify());
            setRedDot(Actions.NOTIFICATION.ordinal(), sp.hasNotificationNotify());
        }
    }

    /**
     * Does nothing when the action has no grid position (-1) or the grid returns no view for that
     * position.
     */
    private void setRedDot(int action, boolean hasRed) {
        int position = tabFragment.findPositionByAction(action);
        if (position == -1) {
            return;
        }
        View itemView = tabFragment.getChildView(position);
        if (itemView == null) {
            return;
        }

        // The cast holds because the grid is built from buildTabs, which yields
        // only MeTabGridItem.
        MeTabGridItem gridItem = (MeTabGridItem) tabFragment.findItemByAction(action);
        gridItem.showRedDot(itemView, hasRed);
    }

    /**
     * Builds a fresh list on each call, with one item per tabs row in row order: six rows give six
     * items at positions 0 to 5.
     */
    public static ArrayList<MeTabGridItem> buildTabs() {
        int size = tabs.length;
        ArrayList<MeTabGridItem> array = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            array.add(new MeTabGridItem(tabs[i][0], tabs[i][1], tabs[i][2]));
        }
        return array;
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    /**
     * The ordinals serve as action numbers in tabs and openTab, so adding or reordering constants
     * changes which number means which action.
     */
    enum Actions {
        // behaviors
        GIFT, XQ, FOLLOW, SETTING, CHARGE, NOTIFICATION
    }
}
