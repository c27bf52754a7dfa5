/*
 * Base activity that gives every screen the same setup and teardown. onCreate applies the theme,
 * inflates the subclass layout, tints the status bar and registers with EventBus, and onDestroy
 * undoes that registration and releases the dialog, subscriptions and handler callbacks. A
 * room-event listener is registered with ServiceLocator only between onStart and onStop, and
 * onResume shows or hides the floating chatroom window depending on whether a room is running. The
 * resumed flag, set in onResume and cleared in onPause, gates both the update dialog and the
 * put-on-mic dialog, which share one ConfirmDialog. Loading, reload, no-data and network-error
 * placeholders are fragments swapped into R.id.status_layout under one tag.
 */
package com.zalrabex.cherry.ui;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import chatroom.ChatroomService;

import com.zalrabex.cherry.CherryApplication;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.daemon.LinkState;
import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.model.update.UpdateDataSource;
import com.zalrabex.cherry.model.update.UpdateInfo;
import com.zalrabex.cherry.model.update.UpdateModel;
import com.zalrabex.cherry.ui.common.LoadingFragment;
import com.zalrabex.cherry.ui.common.NetworkErrorFragment;
import com.zalrabex.cherry.ui.common.NoDataFragment;
import com.zalrabex.cherry.ui.common.ReloadFragment;
import com.zalrabex.cherry.ui.common.widget.StatusLayout;
import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;
import com.zalrabex.framework.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import theme.ThemeManager;
import com.zalrabex.framework.utils.NetworkUtils;
import helper.EventTracker;
import navigation.UserProfileNavigator;
import core.RoomEventListener;
import service.ServiceLocator;
import util.EmptySubscriber;
import logging.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

/**
 * Subclasses must supply getLayoutResId and may override the hooks that this class calls from its
 * lifecycle methods: status bar tint and color, fitsSystemWindows, whether the chatroom window is
 * shown, retry listeners, link-state changes and anonymous login.
 */
public abstract class BaseActivity extends AppCompatActivity {

    static final String TAG = BaseActivity.class.getSimpleName();
    private Context context;
    /**
     * Created in onCreate and unsubscribed, cleared and set to null in onDestroy, so any code that
     * adds to it after onDestroy will find null.
     */
    public CompositeSubscription subscriptions;
    private Handler handler = new Handler();
    /**
     * One Toast is kept and reused, so a new message replaces the text of the current toast
     * instead of queueing another one.
     */
    private Toast toast;
    private ConfirmDialog dialog;
    /**
     * True only between onResume and onPause. Update and put-on-mic requests that arrive while
     * this is false are dropped, not deferred.
     */
    boolean resumed = false;
    /**
     * Registered with ServiceLocator in onStart and unregistered in onStop. It is set to null in
     * onDestroy, which runs after onStop, so the unregister call still gets the instance.
     */
    private RoomEventListener stateListener = new RoomEventHandler(this);

    /**
     * Every status fragment is added under this one tag, so each replace swaps out whichever
     * placeholder is showing and clearStatus can find it without knowing its type.
     */
    private final static String statusTag = "STATUS_TAG";
    /**
     * Set to true by showPutOnMicDialog. Until then refreshMicState returns at once.
     */
    boolean onMic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.e(TAG, "onCreate");
        // The theme is set before super.onCreate and setContentView so that the window and the
        // inflated views pick it up.
        setTheme(ThemeManager.getInstance().getThemeResId());
        super.onCreate(savedInstanceState);
        context = this;
        dialog = new ConfirmDialog(this);
        subscriptions = new CompositeSubscription();
        // The layout must be inflated first, because the next block reads the first child of
        // android.R.id.content; with no inflated root, childView is null and the block is skipped.
        setContentView(getLayoutResId());
        if(canFitSystemWindows()) {
            ViewGroup v = (ViewGroup) findViewById(android.R.id.content);
            View childView = v.getChildAt(0);
            if (childView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                childView.setFitsSystemWindows(true);
            }
        }
        applyStatusBar();
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected boolean shouldTintStatusBar() {
        return true;
    }

    protected int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void applyStatusBar() {
        if (shouldTintStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // FLAG_LAYOUT_FULLSCREEN lets the content draw under the status bar.
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //去除translucent(纯透明)的flag
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getStatusBarColor());
        }
    }

    protected boolean canFitSystemWindows() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ServiceLocator.register(stateListener);
    }

    @Override
    protected void onStop() {
        ServiceLocator.unregister(stateListener);
        // The delayed runnable holds this activity and runs 200 ms after the stop. onDestroy
        // removes every pending callback on this handler, so the check does not run if the
        // activity is destroyed within that window.
        getHandler().postDelayed(new DelayedActivityCheck(this), 200);
        super.onStop();
    }

    @Override
    protected void onPause() {
        resumed = false;
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        MobclickAgent.onResume(this);
        // This is evaluated on every resume, so returning to a screen updates the floating window
        // for the current room state.
        if (shouldShowChatroomWindow()) {
            showChatroomWindow();
        } else {
            hideChatroomWindow();
        }
    }

    protected void showChatroomWindow() {
        // The window is shown and then paused; hideChatroomWindow does the reverse, resume then
        // hide.
        CherryApplication.getInstance().showChatroomWindow();
        CherryApplication.getInstance().pauseChatroomWindow();
    }

    protected void hideChatroomWindow() {
        CherryApplication.getInstance().resumeChatroomWindow();
        CherryApplication.getInstance().hideChatroomWindow();
    }

    protected abstract int getLayoutResId();

    public Handler getHandler() {
        return handler;
    }

    public Context getAppContext() {
        return context;
    }

    public long getCurrentUserId() {
        return ServiceLocator.get(LoginProvider.class).getUid();
    }

    public ConfirmDialog getDialog() {
        // The dialog is normally built in onCreate. This lazily rebuilds it if the field is still
        // null.
        if(dialog == null) {
            dialog = new ConfirmDialog(this);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        Logger.e(TAG, "onDestroy");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // unsubscribe runs before clear and the field is then set to null. The null check keeps a
        // second onDestroy pass from failing.
        if(subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions.clear();
            subscriptions = null;
        }
        if(dialog != null) {
            dialog.release();
        }
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        context = null;
        stateListener = null;
        super.onDestroy();
    }

    /**
     * Returns true only when this package's process is listed with importance exactly
     * IMPORTANCE_FOREGROUND. A visible or service importance, or no matching process, gives false.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    protected boolean isAccountActive() {
        return ServiceLocator.get(LoginProvider.class).isLoggedIn();
    }

    protected boolean isLoggedIn() {
        return ServiceLocator.get(LoginProvider.class).isLoggedIn();
    }

    protected void onLinkStateChanged(LinkState state) {

    }

    protected void onAnonymousLogin() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // ANONYMOUS_LOGIN_SUCCESS goes to the subclass hook, and LOGIN_AUTH_FAILED opens the login
        // screen and finishes this activity. Every other LoginEvent is ignored.
        if(event == LoginEvent.ANONYMOUS_LOGIN_SUCCESS) {
            onAnonymousLogin();
            return;
        }
        if (event == LoginEvent.LOGIN_AUTH_FAILED) {
            UserProfileNavigator.navigateToLogin(this);
            this.finish();
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectedStateChangedInternal(LinkState state) {
        Logger.e(TAG, "onConnectedStateChangedInternal#state:" + state);
        onLinkStateChanged(state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewVersion(UpdateModel.UpdateEvent event) {
        Logger.e(TAG, "onNewVersion#visiable:" + resumed);
        // Example: UPDATE_NEW arriving while another activity is in front finds resumed false here
        // and returns, so that activity shows no dialog.
        if(event != UpdateModel.UpdateEvent.UPDATE_NEW || !resumed) {
            return;
        }
        showUpdateDialog();
    }

    /**
     * The leave request is fired with an EmptySubscriber, so its result or error is ignored. The
     * floating window is hidden only when a room was running.
     */
    protected void logout() {
        ChatroomService chatroomService = ServiceLocator.get(ChatroomService.class);
        if (chatroomService.hasRunningRoom()) {
            chatroomService.leaveRoom(chatroomService.getRunningRoom().getRoomId())
                    .subscribe(new EmptySubscriber());
            hideChatroomWindow();
        }
        EventTracker.release(this);
    }

    /**
     * logout runs first so the leave request is issued, and the analytics session is closed
     * through onKillProcess before the process is killed.
     */
    protected void exitApp() {
        logout();
        MobclickAgent.onKillProcess(this);
        AppUtils.killProcess();
    }

    /**
     * Does nothing when no update info is stored. Otherwise the dialog text is "新版:" plus the
     * version, a newline and the update text, shown with the confirm and cancel labels.
     */
    public void showUpdateDialog() {
        UpdateDataSource updateDataSource = ServiceLocator.get(UpdateDataSource.class);
        UpdateInfo updateInfo = updateDataSource.getUpdateInfo();
        if(updateInfo != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("新版:").append(updateInfo.getVersion()).append("\n");
            builder.append(updateInfo.getText());
            String content = builder.toString();
            getDialog().show(content, "确定", "取消",
                    new UpdateDialogListener(this, updateInfo));
        }
    }

    protected boolean shouldShowChatroomWindow() {
        return ServiceLocator.get(ChatroomService.class).hasRunningRoom();
    }

    /**
     * Example: with onMic true and a running room whose snapshot has the current uid only in a
     * seat where isOnMic is false, the loop finds no match and the dialog is dismissed. With no
     * running room, it is dismissed directly. The local onMic shadows the field, so the field
     * keeps its value.
     */
    void refreshMicState(List<CRRoomSnapshot.Seat> seats) {
        if(!onMic) {
            return;
        }
        CRRoom room = ServiceLocator.get(ChatroomService.class).getRunningRoom();
        if(room != null) {
            List<CRRoomSnapshot.Seat> seatList = room.getSnapshot().getSeat();
            long userId = ServiceLocator.get(LoginProvider.class).getUid();
            boolean onMic = false;
            for (CRRoomSnapshot.Seat seat : seatList) {
                if(seat.isOnMic() && seat.getUser().getUserId() == userId) {
                    onMic = true;
                    break;
                }
            }
            if(!onMic) {
                getDialog().dismiss();
            }
        } else {
            getDialog().dismiss();
        }
    }

    /**
     * Acts only while resumed. It sets onMic so that later refreshMicState calls check the seats,
     * and it hides the floating window before showing the dialog.
     */
    void showPutOnMicDialog(long roomId, long chatroomId, long extensionId, int position) {
        if(resumed) {
            onMic = true;
            hideChatroomWindow();
            getDialog().show("您已被抱上麦", "开始聊天", "下麦",
                    false, new MicSeatDialogListener(this, extensionId, position));
        }
    }

    public void showShortToastResource(int textResId) {
        showToastResource(textResId, Toast.LENGTH_SHORT);
    }

    /**
     * The duration is used only when the Toast is first created. Later calls change just the text,
     * so a LENGTH_LONG request after a short toast still shows for the short duration.
     */
    public void showToastResource(int textResId, int duration) {
        if (toast == null) {
            toast = Toast.makeText(this, textResId, duration);
        } else {
            toast.setText(textResId);
        }
        toast.show();
    }

    public void showShortToast(String text) {
        showToastText(text, Toast.LENGTH_SHORT);
    }

    public void showToastText(String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(this, text, duration);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            hideIME(view);
        }
    }

    /**
     * The keyboard is hidden for the window that holds the given view, not only for the view
     * itself.
     */
    public void hideIME(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A null view falls back to the focused view. If nothing has focus, the method returns without
     * showing the keyboard.
     */
    public void showIME(View view) {
        if (view == null) {
            view = getCurrentFocus();
            if (view == null) {
                return;
            }
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    //状态设置相关
    public View.OnClickListener getStatusRetryListener() {
        //重试加载状态
        return null;
    }

    public View.OnClickListener getStatusActionListener() {
        return null;
    }

    public View.OnClickListener getLoadMoreRetryListener() {
        return null;
    }

    /**
     * Passes 0 for both resource ids, the same as the other no-argument status helpers below.
     */
    public void showLoading() {
        showLoadingStatus(0, 0);
    }

    public void showReloadView() {
        showReloadStatus(0, 0);
    }

    public void showNoDataView() {
        showNoDataStatus(0, 0);
    }

    public void showLoadingStatus(int textResId, int descResId) {
        if (!isActivityAlive()) {
            return;
        }
        //页面正在加载状态,展示正在加载效果
        View statusView = findViewById(R.id.status_layout);
        // The id check confirms the container exists and has a real id to replace into.
        // commitAllowingStateLoss keeps the transaction from throwing when it runs after the state
        // has been saved.
        if(statusView != null && statusView.getId() > 0) {
            Fragment fragment = LoadingFragment.newInstance(textResId, descResId);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(statusView.getId(), fragment, statusTag)
                    .commitAllowingStateLoss();
        }
    }

    public void showReloadStatus(int textResId, int descResId) {
        if (!isActivityAlive()) {
            return;
        }
        //页面加载失败
        View statusView = findViewById(R.id.status_layout);
        if(statusView != null && statusView.getId() > 0) {
            ReloadFragment fragment = ReloadFragment.newInstance(textResId, descResId);
            // The retry listener comes from the subclass hook, which returns null unless it is
            // overridden.
            fragment.setRetryListener(getStatusRetryListener());
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(statusView.getId(), fragment, statusTag)
                    .commitAllowingStateLoss();
        }
    }

    public void onStatusViewLoaded(View statusView, int status, int descResId) {

    }

    public void showNoDataStatus(int textResId, int descResId) {
        if (!isActivityAlive()) {
            return;
        }
        //页面没有内容
        View statusView = findViewById(R.id.status_layout);
        if(statusView != null && statusView.getId() > 0) {
            NoDataFragment fragment;
            // Example: showNoDataView passes (0, 0), so descResId is 0 and the default fragment is
            // used, and textResId is ignored on that path. A positive descResId is resolved to its
            // string first.
            if(descResId <= 0) {
                fragment = NoDataFragment.newInstance();
            } else {
                fragment = NoDataFragment.newInstance(textResId, getString(descResId));
            }
            fragment.setRetryListener(getStatusRetryListener());
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(statusView.getId(), fragment, statusTag)
                    .commitAllowingStateLoss();
        }
    }

    public void onStatusViewChanged(View statusView, int status, int descResId) {

    }

    public void showNetworkError() {
        if (!isActivityAlive()) {
            return;
        }

        //页面加载失败
        View statusView = findViewById(R.id.status_layout);
        if(statusView != null && statusView.getId() > 0) {
            NetworkErrorFragment fragment = NetworkErrorFragment.newInstance();
            fragment.setRetryListener(getStatusRetryListener());
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(statusView.getId(), fragment, statusTag)
                    .commitAllowingStateLoss();
        }
    }

    public void clearStatus() {
        // Removes whichever status fragment was last added under the shared tag. If none is found,
        // nothing is committed.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(statusTag);
        if(fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    public void showLoadingMore(int status) {
        if (!isActivityAlive()) {
            return;
        }
        //加载更多时的状态展示
        View loadingView = findViewById(R.id.loading_more);
        if(loadingView != null) {
            // The cast requires R.id.loading_more to be a direct child of a StatusLayout, and any
            // other parent type throws ClassCastException. The status and the subclass retry
            // listener are passed through unchanged.
            StatusLayout loadingMoreLayout = (StatusLayout) loadingView.getParent();
            loadingMoreLayout.show(status, getLoadMoreRetryListener());
        }
    }

    public void onLoadingMoreViewReady(View loadMoreLayout, int status) {

    }

    public void hideLoadingMore() {
        if (!isActivityAlive()) {
            return;
        }

        View loadingView = findViewById(R.id.loading_more);
        if(loadingView != null) {
            // This uses the same parent lookup and cast as showLoadingMore, so both need the same
            // layout structure.
            StatusLayout loadingMoreLayout = (StatusLayout) loadingView.getParent();
            loadingMoreLayout.hide();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isActivityAlive() {
        // isDestroyed exists only from API 17, so on older devices only isFinishing is checked and
        // a destroyed activity can still count as alive.
        if(isFinishing()) {
            return false;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * Delegates entirely to NetworkUtils, using this activity as the context.
     */
    public boolean isNetworkConnected() {
        return NetworkUtils.isConnected(this);
    }
}
