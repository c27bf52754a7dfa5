/*
 * Base fragment that prepares the status bar in onCreate, calls the subclass's initViews from
 * onActivityCreated, and releases its main-thread handler and subscription container in onDestroy.
 * It swaps loading, reload, no-data and network-error child fragments into a status_layout
 * container under one tag, and reuses a single Toast that onPause cancels. Room entry runs in
 * steps: enterRoom checks microphone permission and parks the call in pendingJoin until the grant,
 * then shows either a password dialog or calls doEnterRoom. doEnterRoom records joiningRoom and
 * subscribes to the service's join, and onJoinChannelResult checks the outcome against joiningRoom
 * before opening the chatroom.
 */
package com.zalrabex.cherry.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import chatroom.ChatroomService;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;
import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.ui.common.LoadingFragment;
import com.zalrabex.cherry.ui.common.NetworkErrorFragment;
import com.zalrabex.cherry.ui.common.NoDataFragment;
import com.zalrabex.cherry.ui.common.ReloadFragment;
import com.zalrabex.cherry.ui.common.RetryListenerSetter;
import com.zalrabex.cherry.ui.common.widget.StatusLayout;
import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;
import com.zalrabex.framework.utils.MainThreadHandler;
import com.zalrabex.framework.utils.Preconditions;
import com.zalrabex.framework.utils.StringUtils;

import navigation.UserProfileNavigator;
import service.ServiceLocator;
import logging.Logger;
import scheduler.SchedulerProvider;
import org.greenrobot.eventbus.EventBus;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {

    /**
     * Request code passed to requestPermissions in checkRecordAudioPermission and matched in
     * onRequestPermissionsResult; support-library fragments only accept request codes that fit in
     * 16 bits, and this value does.
     */
    public static final int REQUEST_RECORD_AUDIO = 16386;

    static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Created in onCreate and set to null in onDestroy, so joinRoom and doEnterRoom may only add
     * subscriptions between those two calls; everything added is unsubscribed when the fragment is
     * destroyed.
     */
    public CompositeSubscription compositeSubscription;

    /**
     * Everything posted here, such as a replayed PendingJoinTask, is dropped in onDestroy by
     * removeCallbacksAndMessages(null).
     */
    private Handler handler = new MainThreadHandler();


    /**
     * Host activity captured in onCreate and returned by getContext, so it stays non-null after
     * detach but is null before onCreate runs.
     */
    private Context context;

    /**
     * Called from onActivityCreated, which comes after onCreateView, so views bound there can
     * already be used.
     */
    protected abstract void initViews();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first: getResources() (setupStatusBar's colour) goes through getContext().
        context = getActivity();
        Logger.info(TAG, "onCreate");
        // 是否需要沉浸式头
        if (useTransparentStatusBar()) {
            adjustLayoutForStatusBar();
        }
        setupStatusBar();
        compositeSubscription = new CompositeSubscription();
    }

    /**
     * Hook: returning true makes onCreate call adjustLayoutForStatusBar before setupStatusBar.
     */
    protected boolean useTransparentStatusBar() {
        return false;
    }

    /**
     * 是否要沉浸式头
     */
    protected boolean useStatusBarColor() {
        return true;
    }

    /**
     * 状态栏颜色
     */
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    /**
     * Acts only on API 21+ and when useStatusBarColor is true: clears the translucent flag, lays
     * content out under the status bar and turns on system bar background drawing, which
     * setStatusBarColor needs before the colour shows.
     */
    private void setupStatusBar() {
        if (useStatusBarColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setSystemUiVisibility replaces the decor view's earlier visibility flags with these
            // two rather than adding to them.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getStatusBarColor());
        }
    }

    /**
     * Stops the first child of the content root from fitting system windows so it can extend under
     * the status bar, and on KitKat+ sets the translucent-status bit on the window's attributes
     * object in place.
     */
    private void adjustLayoutForStatusBar() {
        View frameLayout = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
        if (frameLayout != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                frameLayout.setFitsSystemWindows(false);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = getActivity().getWindow().getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }


    /**
     * Both EventBus helpers check isRegistered first, so registering twice, which EventBus itself
     * rejects with an exception, or unregistering an object never registered does nothing.
     */
    public void registerEventBus(Object o) {
        if (!EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().register(o);
        }
    }

    /**
     * 注销事件
     */
    public void unregisterEventBus(Object o) {
        if (EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().unregister(o);
        }
    }

    /**
     * 重写方法，activity可能已经finish的情况下，getContext总会返回正确的Context
     *
     * @return Context
     */
    @Override

    public Context getContext() {
        return context;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The shared Toast is cancelled so it does not stay on screen over whatever comes next.
        if (toast != null) toast.cancel();
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy");
        // Clears every pending callback, including a posted PendingJoinTask, before the fragment
        // goes away.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        // Unsubscribing stops in-flight room queries and joins so their observers no longer fire
        // for this fragment; the field is then nulled.
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription.clear();
            compositeSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Only on recreation: the child fragment manager restored the status fragment, but its
        // retry listener is an object reference that saved state does not keep, so it is
        // reattached from getRetryListener.
        if (savedInstanceState != null) {
            Fragment fragment = getChildFragmentManager()
                    .findFragmentByTag(STATUS_TAG_KEY);

            if (fragment != null && fragment instanceof RetryListenerSetter) {
                (((RetryListenerSetter) fragment))
                        .setRetryListener(getRetryListener());
            }

        }
    }


    /**
     * One tag for every status child fragment, so each show call replaces the previous status
     * fragment and hideStatus can find it.
     */
    private static final String STATUS_TAG_KEY = "STATUS_TAG";

    /**
     * Shared by all showToast overloads and created lazily on the first call.
     */
    private Toast toast;

    /**
     * 处理后退键
     *
     * @return 子类处理了后返回true，未处理返回false.
     */
    protected boolean handleBackPressed() {
        // WrapFragmentActivity calls this on back press; returning true stops the activity from
        // handling the press itself.
        return false;
    }



    ////////////////////////////////// 房间 ////////////////////////////////////


    public BaseActivity getBaseActivity() {

        // Null when detached or when the host is not a BaseActivity, which makes getDialog return
        // null as well.
        return (getActivity() instanceof BaseActivity) ? ((BaseActivity) getActivity()) : null;
    }

    public boolean isLoggedIn() {
        return ServiceLocator.get(LoginProvider.class).isLoggedIn();
    }

    public long getUserId2() {
        return ServiceLocator.get(LoginProvider.class).getUid();
    }

    public ConfirmDialog getDialog() {
        BaseActivity activity = getBaseActivity();
        return activity == null ? null : activity.getDialog();
    }


    protected boolean isInRoom() {
        return ServiceLocator.get(ChatroomService.class).hasRunningRoom();
    }



    /**
     * Room id 0 is ignored. If the running room already has this id, the chatroom opens at once
     * without a query; otherwise a progress dialog is shown and the room info is fetched,
     * delivered on the main thread to RoomSnapshotObserver.
     */
    protected void joinRoom(long roomId, boolean closeActivityAfterJoin) {
        if (roomId == 0)
            return;
        CRRoom runingRoom = ServiceLocator.get(ChatroomService.class).getRunningRoom();
        if (runingRoom != null && runingRoom.getRoomId() == roomId) {
            UserProfileNavigator.openChatroom(getContext(), roomId);
            if (closeActivityAfterJoin)
                getActivity().finish();
        } else {
            getDialog().show(getContext(), "获取房间中...");
            Subscription subscription = ServiceLocator.get(ChatroomService.class).queryChatroomInfo(roomId)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(
                            new RoomSnapshotObserver(this, closeActivityAfterJoin));
            // Tracked so that onDestroy can cancel the query.
            compositeSubscription.add(subscription);
        }

    }


    /**
     * Without microphone permission, the call is parked and replayed after the grant. A locked
     * room asks for a password unless getUid() equals the room owner.
     */
    public void enterRoom(CRRoomItem room, boolean closeActivityAfterJoin) {
        Preconditions.checkNotNull(room);
        // 首次加入时请求麦克风授权
        if (!checkRecordAudioPermission()) {
            pendingJoin = new PendingJoinTask(room, closeActivityAfterJoin);
            return;
        }

        // Example: a locked room owned by uid 7 and entered by uid 7 skips the dialog and joins
        // with an empty password; any other uid gets the password dialog.
        if (room.isLocked()
                && ServiceLocator.get(LoginProvider.class).getUid() != room.getOwner()) {
            showPasswordDialog(room, closeActivityAfterJoin);
        } else {
            doEnterRoom(room, "", closeActivityAfterJoin);
        }
    }

    /**
     * Returns true below API 23, where runtime permissions do not exist, or when RECORD_AUDIO is
     * already granted; otherwise it starts the permission request as a side effect and returns
     * false.
     */
    private boolean checkRecordAudioPermission() {
        // 首次加入时请求麦克风授权
        boolean passed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            } else {
                passed = true;
            }
        } else {
            passed = true;
        }
        return passed;
    }

    /**
     * Room handed to the last doEnterRoom; onJoinChannelResult compares it with the running room
     * and clears it on failure or on a matching success.
     */
    CRRoomItem joiningRoom;

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_RECORD_AUDIO:
                // Only the first result is read because exactly one permission is requested; an
                // empty array, which the system returns for an interrupted request, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (pendingJoin != null) {
                        // Posting runs the replay after this callback returns; enterRoom then
                        // checks the permission again and finds it granted.
                        getHandler().post(pendingJoin);
                        pendingJoin = null;
                    }
                } else {
                    showToast("您必须授权获取语音录制权限才可以用使用房间功能");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private PendingJoinTask pendingJoin;

    /**
     * Inner class, so the parked task keeps the fragment reachable until it runs or is
     * overwritten.
     */
    private class PendingJoinTask implements Runnable {

        CRRoomItem room;
        boolean autoEnter;

        PendingJoinTask(CRRoomItem room, boolean autoEnter) {
            this.room = room;
            this.autoEnter = autoEnter;
        }

        @Override
        public void run() {
            enterRoom(room, autoEnter);
        }

    }

    private void showPasswordDialog(CRRoomItem room, boolean closeActivityAfterJoin) {
        getDialog().show("房间已上锁",
                "请输入密码", "确定", "取消", true, true,
                new InputDialogCallback(this, room, closeActivityAfterJoin));
    }


    /**
     * joiningRoom is set before subscribing so the result can be matched against it;
     * EnterRoomObserver receives the join result on the main thread, and the subscription is
     * cancelled in onDestroy.
     */
    void doEnterRoom(CRRoomItem room, String password, boolean closeActivityAfterJoin) {
        if (StringUtils.isEmpty(room))
            return;
        getDialog().show(getContext(), "正在进入房间...", false, new DialogDismissListener(this));
        joiningRoom = room;
        Subscription subscription = ServiceLocator.get(ChatroomService.class).joinRoom(room, password)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                        new EnterRoomObserver(this, closeActivityAfterJoin));

        compositeSubscription.add(subscription);
    }

    void onJoinChannelResult(boolean succ, Throwable e, boolean closeActivityAfterJoin) {
        Logger.info(TAG, "onJoinChannelResult");
        // When the activity is gone nothing is touched, the progress dialog included.
        if (!isActivityAlive()) return;
        getDialog().dismiss();
        if (!succ) {
            joiningRoom = null;
            // Only a PMError's message reaches the user; other errors and a null error get the
            // generic text.
            showToast(e != null && e instanceof PMError ? ((PMError) e).getMessage() : "进入房间失败");
        } else {
            CRRoom runningRoom = ServiceLocator.get(ChatroomService.class).getRunningRoom();
            // Success also needs the running room's id to equal the requested room's barid:
            // joining barid 42 with running room 42 opens room 42, while a different or absent
            // running room shows the failure toast and leaves joiningRoom set.
            if (joiningRoom != null && runningRoom != null && runningRoom.getRoomId() == joiningRoom.getBarid()) {
                joiningRoom = null;
                UserProfileNavigator.openChatroom(getContext(), runningRoom.getRoomId());
                if (closeActivityAfterJoin)
                    getActivity().finish();
            } else {
                showToast("进入房间失败");
            }
        }
    }



    public boolean isActivityAlive() {
        // isDestroyed exists only from API 17, so on older versions only the finishing state is
        // checked.
        return getActivity() != null && !getActivity().isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !getActivity().isDestroyed());
    }

    /**
     * Hook for subclasses; the listener goes to the reload, no-data and network-error fragments
     * and is reattached after restore.
     */
    public View.OnClickListener getRetryListener() {
        return null;
    }


    /**
     * Hook passed to StatusLayout.showLoadingMore; null by default.
     */
    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    public void showLoading() {
        showLoading(0, 0);
    }

    public void showLoading(View view) {
        showLoading(view, 0, 0);
    }

    public void showLoading(int padding, int color) {
        showLoading(getView(), padding, color);
    }

    /**
     * The view tree must contain R.id.status_layout; the loading fragment replaces any status
     * fragment already there, and commitAllowingStateLoss lets this run after state is saved, at
     * the risk of the change being lost on restore.
     */
    public void showLoading(View view, int padding, int color) {
        if (isActivityAlive() && view != null) {
            View statusView = view.findViewById(R.id.status_layout);
            if (statusView.getId() > 0) {
                LoadingFragment loadingFragment = LoadingFragment.newInstance(
                        padding, color);

                getChildFragmentManager().beginTransaction()
                        .replace(statusView.getId(), loadingFragment, STATUS_TAG_KEY)
                        .commitAllowingStateLoss();
            }
        }
    }

    public void showReload() {
        showReload(0, 0);
    }

    public void showReload(int padding, int color) {
        showReload(getView(), padding, color);
    }

    public void showReload(View view, int padding, int color) {
        if (isActivityAlive() && view != null) {
            View statusView = view.findViewById(R.id.status_layout);
            if (statusView.getId() > 0) {
                ReloadFragment reloadFragment = ReloadFragment.newInstance(
                        padding, color);
                reloadFragment.setRetryListener(getRetryListener());
                getChildFragmentManager().beginTransaction()
                        .replace(statusView.getId(), reloadFragment, STATUS_TAG_KEY)
                        .commitAllowingStateLoss();
            }
        }

    }

    public void showNoData() {
        showNoData(0, 0);
    }

    /**
     * A String picks the CharSequence overload: showNoData("x") becomes showNoData(0, "x") and
     * then showNoData(getView(), 0, "x").
     */
    public void showNoData(String noDataReason) {
        showNoData(0, noDataReason);
    }

    public void showNoData(int padding, int messageId) {
        showNoData(getView(), padding, messageId);
    }

    public void showNoData(int padding, CharSequence noDataReason) {
        showNoData(getView(), padding, noDataReason);
    }

    /**
     * A messageId of 0 or below means no message: showNoData() arrives here with 0 and passes an
     * empty reason.
     */
    public void showNoData(View view, int padding, int messageId) {
        if (messageId <= 0)
            showNoData(view, padding, "");
        else
            showNoData(view, padding, getString(messageId));
    }

    public void showNoData(View view, int padding, CharSequence noDataReason) {
        if (isActivityAlive() && view != null) {
            View statusView = view.findViewById(R.id.status_layout);
            if (statusView.getId() > 0) {
                NoDataFragment noDataFragment = NoDataFragment.newInstance(
                        padding, noDataReason);
                noDataFragment.setRetryListener(getRetryListener());
                getChildFragmentManager().beginTransaction()
                        .replace(statusView.getId(), noDataFragment, STATUS_TAG_KEY)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Unlike the other show methods this takes no view or padding and always uses getView().
     */
    public void showNetworkError() {
        if (isActivityAlive() && getView() != null) {
            View statusView = getView().findViewById(R.id.status_layout);
            if (statusView.getId() > 0) {
                NetworkErrorFragment networkErrorFragment = NetworkErrorFragment.newInstance();
                networkErrorFragment.setRetryListener(getRetryListener());
                getChildFragmentManager().beginTransaction()
                        .replace(statusView.getId(), networkErrorFragment, STATUS_TAG_KEY)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Removes the tagged status fragment when present; when none exists nothing is committed and
     * only a warning is logged.
     */
    public void hideStatus() {
        Fragment statusFragment = getChildFragmentManager().findFragmentByTag(STATUS_TAG_KEY);
        if (statusFragment != null)
            getChildFragmentManager().beginTransaction().remove(statusFragment).commitAllowingStateLoss();
        else
            Logger.warn("status fragment is NULL");
    }


    /**
     * 需要statuslayout配合实现，没有statuslayout没法实现底部加载更多的loading
     */
    public void showLoadingMore(int padding) {
        showLoadingMore(getView(), padding);
    }

    /**
     * The parent of R.id.loading_more must be a StatusLayout or the cast throws; when that view is
     * absent nothing happens.
     */
    public void showLoadingMore(View view, int padding) {
        if (isActivityAlive() && view != null) {
            View loadingMore = view.findViewById(R.id.loading_more);
            if (loadingMore != null) {
                StatusLayout status = (StatusLayout) loadingMore.getParent();
                status.showLoadingMore(padding, getLoadMoreListener());
            }
        }
    }

    public void hideLoadingMore() {
        if (isActivityAlive() && getView() != null) {
            View loadingMore = getView().findViewById(R.id.loading_more);
            if (loadingMore != null) {
                StatusLayout status = (StatusLayout) loadingMore.getParent();
                status.hide();
            }
        }
    }

    public void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * For this and the String overload, the duration counts only when the Toast is first created;
     * later calls reuse it, change only the text and show it again.
     */
    public void showToast(int resId, int duration) {
        if (toast == null) {
            toast = Toast.makeText(getContext(), resId, duration);
        } else {
            toast.setText(resId);
        }

        toast.show();
    }

    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showToast(String message, int duration) {
        if (toast == null) {
            toast = Toast.makeText(getContext(), message, duration);
        } else {
            toast.setText(message);
        }

        toast.show();
    }

    public Handler getHandler() {
        return handler;
    }


}
