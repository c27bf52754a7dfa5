/*
 * Application entry point that sets up logging in every process and does the remaining startup
 * only in the main process. There it configures analytics, stores the singleton, optionally builds
 * a debug window, and hands ServiceLocator a ServiceInitializer whose init calls back into
 * initServices. initServices sets up the environment and socket model, registers and activates
 * nine service implementations, and queues SDK and emoji setup on TaskScheduler through
 * ContextInitCallable and BqmmInitRunnable. Headset plugs and call-state changes become
 * ApplicationEvent posts on EventBus. A single chatroom floating window is created lazily and can
 * be shown, hidden, paused and resumed.
 */
package com.zalrabex.cherry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import chatroom.ChatRoomManager;
import chatroom.ChatroomService;

import com.zalrabex.cherry.model.account.LoginModel;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.application.ApplicationEvent;
import com.zalrabex.cherry.model.gift.GiftManager;
import com.zalrabex.cherry.model.gift.GiftService;
import com.zalrabex.cherry.model.message.MessageManager;
import com.zalrabex.cherry.model.message.MessageRepository;
import com.zalrabex.cherry.model.socketchannel.SocketChannelModel;
import com.zalrabex.cherry.model.update.UpdateDataSource;
import com.zalrabex.cherry.model.update.UpdateModel;
import com.zalrabex.cherry.model.user.UserModel;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.model.love.LoveServiceImpl;
import com.zalrabex.cherry.model.love.VLoveService;
import com.zalrabex.cherry.model.xq.XQApi;
import com.zalrabex.cherry.model.xq.XQServiceImpl;
import com.zalrabex.cherry.ui.chatroom.view.ChatroomWindow;
import com.zalrabex.cherry.ui.common.widget.DebugWindow;
import com.zalrabex.framework.utils.PackageUtils;
import com.umeng.analytics.MobclickAgent;

import component.ComponentManager;
import debug.DebugToolsInstaller;
import app.manager.EmojiManager;
import service.ServiceLocator;
import logging.Logger;
import org.greenrobot.eventbus.EventBus;
import app.storage.AppEnvironment;
import app.storage.ImageLoaderConfig;
import task.TaskScheduler;
import upload.FileUploadApi;
import upload.FileUploadServiceImpl;

public class CherryApplication extends MultiDexApplication {
    public static final String TAG = CherryApplication.class.getSimpleName();
    /**
     * Set in onCreate only in the main process, so getInstance returns null in other processes and
     * before onCreate has run.
     */
    private static CherryApplication instance = null;
    private ChatroomWindow chatroomWindow;
    private DebugWindow debugWindow;
    private HeadsetReceiver headsetReceiver;
    /**
     * Created together with the application object, but registered with TelephonyManager only in
     * the main process.
     */
    private PhoneStateListener phoneStateListener = new CallStateListener(this);
    /**
     * Package-private so AppDebugWindow can return it; stays null unless initDebugWindow runs with
     * both debug switches on.
     */
    Handler mainHandler;

    /**
     * Second switch for the debug window, checked together with BuildConfig.DEBUG_FLAG in
     * initDebugWindow.
     */
    private boolean uiDebugEnabled = false;

    public static CherryApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化日志组件
        Logger.setTag("CherryApp");
        //默认日志输出
        if (BuildConfig.DEBUG_FLAG) {
            Logger.setLevel(2);
            Logger.init(this, 3);
            // Both StrictMode policies detect every check but only log violations, so a debug
            // build keeps running when one fires.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            //启动调试工具
            DebugToolsInstaller.install(this);
        } else {
            Logger.setLevel(4);
            Logger.init(this, 4);
        }
        Logger.debug(TAG, "CherryApplication");
        //有多个进程
        if (PackageUtils.isMainProcess(this)) {
            Logger.debug(TAG, "###############  UI process just return  ############");
            // Analytics debug mode follows DEBUG_FLAG, while encryption is enabled in both builds.
            if (BuildConfig.DEBUG_FLAG) {
                MobclickAgent.setDebugMode(true);
            } else {
                MobclickAgent.setDebugMode(false);
            }
            MobclickAgent.enableEncrypt(true);
            //保存全局变量
            CherryApplication.instance = this;
            // Runs after instance is set, so appendDebugLog can reach the window and code
            // triggered by initAppModules can use getInstance.
            initDebugWindow();
            initAppModules();
            // The headset receiver and call-state listener are attached only here, so their
            // ApplicationEvents come only from the main process.
            registerHeadsetReceiver();
            startPhoneStateListening();
        } else {
            Logger.debug(TAG, "###############  daemon process just return  ############");
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, before onCreate, so classes in secondary dex
        // files can load during startup.
        MultiDex.install(this);
    }

    /**
     * ServiceLocator gets a ServiceInitializer whose init forwards to initServices, so the actual
     * service setup happens when ServiceLocator invokes that lifecycle, not directly here.
     */
    private void initAppModules() {
        //初始化ServiceLocator
        ServiceLocator.init(this, ServiceInitializer.create(this));
    }

    /**
     * Steps run in order: environment, socket channel model, service registration, then background
     * work. The SDK callable is submitted in parallel and the emoji setup is posted with a delay
     * of 1 * 1000, so this method returns before either finishes.
     */
    final void initServices(Context ctx) {
        //初始化AppEnvironment
        AppEnvironment.getInstance().init(ctx);
        //链接管理
        SocketChannelModel.getInstance().init(ctx);
        //组件管理
        registerModels();
        //初始化sdk
        TaskScheduler.getInstance().submitParallel(ContextInitCallable.create(ctx));
        //延迟初始化BQMM
        TaskScheduler.getInstance().postDelayed(BqmmInitRunnable.create(ctx), 1 * 1000);

    }

    /**
     * Called from ContextInitCallable on a TaskScheduler worker; it initialises ComponentManager
     * and then the image loader, and returns null only because a Callable must produce a value.
     * Any exception reaches the callable's caller.
     */
    static Object initSdkComponents(Context mCtx) throws Exception {
        ComponentManager.getInstance().init(mCtx);
        //ImageLoader 全局初始化
        ImageLoaderConfig.initImageLoader(mCtx);
        return null;
    }

    /**
     * Reads the BQMM app id and secret from this package's manifest application meta-data and
     * passes them to EmojiManager. If the package lookup fails, the stack trace is printed and
     * EmojiManager is not initialised.
     */
    static void initBqmmSdk(Context context) {
        try {
            // GET_META_DATA is required for ApplicationInfo.metaData to be filled in.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            EmojiManager.getInstance().initialize(context, bundle.getString("bqmm_app_id"), bundle.getString("bqmm_app_secret"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each of the nine interfaces is registered only if ServiceLocator does not already hold it,
     * so a repeated call keeps existing bindings. All nine are then activated on every call, in an
     * order that differs from registration (FileUploadApi after ChatroomService).
     */
    private void registerModels() {
        //注册各种ServiceHub and Provider
        if (!ServiceLocator.isRegistered(LoginProvider.class)) {
            ServiceLocator.register(LoginProvider.class, LoginModel.class);
        }
        if (!ServiceLocator.isRegistered(UserService.class)) {
            ServiceLocator.register(UserService.class, UserModel.class);
        }
        if (!ServiceLocator.isRegistered(MessageRepository.class)) {
            ServiceLocator.register(MessageRepository.class, MessageManager.class);
        }
        if (!ServiceLocator.isRegistered(XQApi.class)) {
            ServiceLocator.register(XQApi.class, XQServiceImpl.class);
        }
        if (!ServiceLocator.isRegistered(FileUploadApi.class)) {
            ServiceLocator.register(FileUploadApi.class, FileUploadServiceImpl.class);
        }
        if (!ServiceLocator.isRegistered(VLoveService.class)) {
            ServiceLocator.register(VLoveService.class, LoveServiceImpl.class);
        }
        if (!ServiceLocator.isRegistered(ChatroomService.class)) {
            ServiceLocator.register(ChatroomService.class, ChatRoomManager.class);
        }
        if (!ServiceLocator.isRegistered(GiftService.class)) {
            ServiceLocator.register(GiftService.class, GiftManager.class);
        }
        if (!ServiceLocator.isRegistered(UpdateDataSource.class)) {
            ServiceLocator.register(UpdateDataSource.class, UpdateModel.class);
        }
        //激活
        ServiceLocator.activate(LoginProvider.class);
        ServiceLocator.activate(UserService.class);
        ServiceLocator.activate(MessageRepository.class);
        ServiceLocator.activate(XQApi.class);
        ServiceLocator.activate(VLoveService.class);
        ServiceLocator.activate(ChatroomService.class);
        ServiceLocator.activate(FileUploadApi.class);
        ServiceLocator.activate(GiftService.class);
        ServiceLocator.activate(UpdateDataSource.class);
    }

    /**
     * Services are released first, then the headset receiver and phone listener are detached, and
     * the framework callback runs last.
     */
    @Override
    public void onTerminate() {
        Logger.error(TAG, "onTerminate");
        //服务定位器，服务，组件销毁
        ServiceLocator.releaseAll();
        unregisterHeadsetReceiver();
        stopPhoneStateListening();
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    private void startPhoneStateListening() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // LISTEN_CALL_STATE routes call changes to CallStateListener; stopPhoneStateListening
        // passes LISTEN_NONE for the same listener object to detach it.
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void stopPhoneStateListening() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetReceiver();
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, intentFilter);
    }

    /**
     * The receiver is only created in the main process, so the null check skips unregistering
     * where it was never registered.
     */
    private void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
    }

    /**
     * 显示悬浮窗
     */
    public void showChatroomWindow() {
        // Created on the first show and reused afterwards. The offline status icon is set only at
        // creation, so later shows keep whatever icon was set since.
        if (chatroomWindow == null) {
            chatroomWindow = new ChatroomWindow(this);
            chatroomWindow.getStatusIcon().setImageResource(R.drawable.icon_notonline);
        }
        chatroomWindow.show();
    }

    /**
     * 隐藏
     */
    public void hideChatroomWindow() {
        // hide, pause and resume do nothing until showChatroomWindow has created the window, and
        // getChatroomWindow returns null until then.
        if (chatroomWindow != null) {
            chatroomWindow.hide();
        }
    }

    /**
     * 获取
     */
    public ChatroomWindow getChatroomWindow() {
        return chatroomWindow;
    }

    /**
     * 暂停
     */
    public void pauseChatroomWindow() {
        if (chatroomWindow != null) {
            chatroomWindow.pause();
        }
    }

    /**
     * 启用
     */
    public void resumeChatroomWindow() {
        if (chatroomWindow != null) {
            chatroomWindow.resume();
        }
    }

    /**
     * Turns ACTION_HEADSET_PLUG broadcasts into HEADSET_CHANGE events: a state extra of 0 posts
     * false (unplugged) and 1 posts true (plugged); any other value, or a missing extra, posts
     * nothing.
     */
    private class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.hasExtra("state")) {
                final int state = intent.getIntExtra("state", 0);

                if (state == 0) {
                    Logger.debug(TAG, "earpiece disconnected");
                    EventBus.getDefault().post(new ApplicationEvent(ApplicationEvent.Event.HEADSET_CHANGE, false));
                } else if (state == 1) {
                    android.util.Log.d(TAG, "earpiece connected , turnoff speaker ");
                    EventBus.getDefault().post(new ApplicationEvent(ApplicationEvent.Event.HEADSET_CHANGE, true));
                }
            }

        }
    }


    /**
     * Creates the main-thread Handler and the debug window only when DEBUG_FLAG and uiDebugEnabled
     * are both true; a second call keeps the existing window but replaces mainHandler.
     */
    private void initDebugWindow() {
        if (BuildConfig.DEBUG_FLAG) {
            if (uiDebugEnabled) {
                this.mainHandler = new Handler(getMainLooper());
                if (debugWindow == null) {
                    debugWindow = new AppDebugWindow(this, this);
                }
            }
        }
    }

    /**
     * Static entry for debug log lines; messages are dropped until instance is set and the debug
     * window exists.
     */
    public static void appendDebugLog(String msg) {
        if (instance != null && instance.debugWindow != null) {
            instance.debugWindow.appendLog(msg);
        }
    }


}
