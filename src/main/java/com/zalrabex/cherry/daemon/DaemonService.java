/*
 * Background Service that owns the socket link. onCreate registers on EventBus, sets its own
 * logging, initialises ComponentManager, creates a LinkManager and starts connection work on an Rx
 * io thread. DaemonEvents arriving on EventBus are handled by onDaemonEvent, which forwards
 * link-state changes and received packets to every ClientCallback in a RemoteCallbackList and
 * refreshes a debug-only status notification. Every client binds to one shared binder; bindCount
 * tracks the binds, and a DaemonStartRunnable is posted when the count drops to zero. Below API 18
 * the service enters and leaves the foreground through reflected startForeground/stopForeground or
 * setForeground.
 */
package com.zalrabex.cherry.daemon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.zalrabex.cherry.BuildConfig;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.daemon.pack.Packet;
import com.zalrabex.cherry.model.protobuf.ProtobufHelper;
import com.zalrabex.framework.utils.AppUtils;

import app.storage.AppEnvironment;
import component.ComponentManager;
import callback.ClientCallback;
import logging.Logger;
import com.zalrabex.framework.utils.NetworkUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Daemon 服务
 * <p>
 * 管理链接
 */
public class DaemonService extends Service {


    public static final String TAG = DaemonService.class.getSimpleName();                             //日志TAG
    /**
     * Paired with LINK_HOST in connectLink; the host string goes through AppEnvironment.serverHost
     * before use.
     */
    public final static int LINK_PORT = 81;                                               //SOCKET 服务端口
    public final static String LINK_HOST = "www.voicelink.example";                //链接地址
    /**
     * Created in onCreate; updateNotification and stopDaemon check it for null.
     */
    LinkManager linkManager ;                                                                 //socket 链接管理
    /**
     * Constructed with the service on the main thread, so the delayed DaemonStartRunnable runs on
     * the main looper.
     */
    private Handler handler = new Handler();
    /**
     * Each broadcast method walks the snapshot taken by beginBroadcast.
     */
    RemoteCallbackList<ClientCallback> callbackList = new RemoteCallbackList<ClientCallback>();  //数据广播列表,支持一对多
    /**
     * Incremented in onBind and decremented in onUnbind; reaching zero triggers the delayed
     * DaemonStartRunnable post.
     */
    private AtomicInteger bindCount = new AtomicInteger();                                         //绑定计数
    /**
     * The same binder instance is returned from every onBind.
     */
    private IDaemonService.DaemonServiceStub binder = new DaemonBinder(this);

    /**
     * 反射 serviceAPI，启动service 服务
     */
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    private Method setForegroundMethod;
    /**
     * Argument arrays are reused on each reflective call; singleArgs serves both the
     * setForeground(true) and setForeground(false) paths.
     */
    private Object[] singleArgs = new Object[1];
    private Object[] startArgs = new Object[2];
    private Object[] stopArgs = new Object[1];
    private static final Class<?>[] SET_FOREGROUND_SIGNATURE = new Class[]{boolean.class};
    private static final Class<?>[] START_FOREGROUND_SIGNATURE = new Class[]{int.class, Notification.class};
    private static final Class<?>[] STOP_FOREGROUND_SIGNATURE = new Class[]{boolean.class};

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "onCreate#");
        // Below API 18 the service makes itself foreground through the reflective helpers; from 18
        // on this step is skipped.
        if (Build.VERSION.SDK_INT < 18) {
            initForegroundMethods();
            startForegroundCompat();
        }
        // The isRegistered check keeps EventBus from rejecting a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This service sets its own tag and levels: its TAG is pinned at 3, and the global level
        // is 2 in debug and 4 in release.
        Logger.setLevelForTag(TAG, 3);
        if (BuildConfig.DEBUG_FLAG) {
            Logger.setLevel(2);
        } else {
            Logger.setLevel(4);
        }
        Logger.setTag("CherryApp-Daemon");
        ComponentManager.getInstance().init(this);
        // LinkManager must exist before connectInBackground starts and before updateNotification
        // reads its state.
        linkManager = new LinkManager(this);
        connectInBackground();
        updateNotification();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The count is only used to detect the last unbind in onUnbind.
        bindCount.incrementAndGet();
        Logger.debug(TAG, "onBind#bindCount:" + bindCount.get() + ", " + (intent != null ? intent.getComponent().getPackageName() + "_" + intent.getAction() : null));
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bindCount.decrementAndGet();
        Logger.debug(TAG, "onUnbind#bindCount:" + bindCount.get() + ", " + (intent != null ? intent.getComponent().getPackageName() + "_" + intent.getAction() : null));
        // When the count reaches zero, a DaemonStartRunnable for this service is posted on the
        // main handler after 500 ms.
        if (bindCount.get() == 0) {
            handler.postDelayed(new DaemonStartRunnable(this), 500);
        }
        // Returns the Service default, so onRebind is not requested and later binds go through
        // onBind again.
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "onStartCommand#" + (intent != null ? intent.getComponent().getPackageName() + "_" + intent.getAction() : null));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy#");
        // Mirrors onCreate: the reflective foreground state is cleared only below API 18.
        if (Build.VERSION.SDK_INT < 18) {
            stopForegroundCompat();
        }
        // ComponentManager, the EventBus registration and the debug notification are released
        // here; linkManager is not disconnected in this method, only in stopDaemon.
        ComponentManager.getInstance().release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        cancelNotification();
        AppUtils.clear();
        super.onDestroy();
    }

    /**
     * Disconnects the link before stopSelf, so onDestroy runs with the link already disconnected.
     */
    final void stopDaemon() {
        if (linkManager != null) {
            linkManager.disconnect();
        }
        stopSelf();
    }

    /**
     * BACKGROUND mode delivers on a background thread when the post comes from the main thread and
     * otherwise on the posting thread, so these broadcasts never run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDaemonEvent(DaemonEvent event) {
        Logger.error(TAG, "onDaemonEvent:event:" + event.eventType);
        if (event.eventType == DaemonEvent.Event.LINK_STATE_CHANGE) {
            Logger.debug(TAG, "onDaemonEvent#LINK_STATE_CHANGE#state:" + event.linkState);
            broadcastLinkState(event.linkState);
            updateNotification();
        } else if (event.eventType == DaemonEvent.Event.RECEIVE_LINK_PACKET) {
            // Only the field matching eventType is read: linkState for state changes, packet for
            // received packets.
            Logger.debug(TAG, "onDaemonEvent#RECEIVE_LINK_PACKET#cmd:" + ProtobufHelper.describeCommand(event.packet.head.getCommand()));
            broadcastPacket(event.packet);
        }
    }

    /**
     * Both broadcast methods synchronize on the service because RemoteCallbackList allows only one
     * beginBroadcast/finishBroadcast pair at a time. A RemoteException from one client is printed
     * and the loop continues with the rest.
     */
    private synchronized void broadcastLinkState(LinkState state) {
        int count = callbackList.beginBroadcast();
        for (int i = 0; i < count; i++) {
            ClientCallback cb = callbackList.getBroadcastItem(i);
            try {
                // The state travels as its ordinal, so LinkState declaration order defines the int
                // clients receive; for example, CONNECTED is sent as 2.
                cb.onChannelLinkStateChange(state.ordinal());
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
        callbackList.finishBroadcast();
    }

    private synchronized void broadcastPacket(Packet pkg) {
        int count = callbackList.beginBroadcast();
        for (int i = 0; i < count; i++) {
            ClientCallback cb = callbackList.getBroadcastItem(i);
            try {
                cb.postPacketEvent(pkg);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
        callbackList.finishBroadcast();
    }

    final void connectInBackground() {

        // DaemonInitAction receives this service and runs on the Rx io scheduler once subscribed,
        // so onCreate does not wait for the connection work.
        Observable.create(DaemonInitAction.create(DaemonService.this)).subscribeOn(Schedulers.io()).subscribe();

    }

    void connectLink(Subscriber e) {
        // The address is always set; release is called on linkManager only when NetworkUtils
        // reports a connected network.
        linkManager.setAddress(new InetSocketAddress(AppEnvironment.serverHost(LINK_HOST), LINK_PORT));
        if (NetworkUtils.isNetworkConnected(this)) {
            linkManager.release();
        }
    }


    private static final int NOTIFICATION_ID = 12304;

    /**
     * Debug builds only: posts or replaces ongoing notification NOTIFICATION_ID with text such as
     * "LD.state:CONNECTED ", falling back to IDLE when linkManager is null. On API 21 and above
     * the notification icon replaces the launcher icon.
     */
    private void updateNotification() {
        if (BuildConfig.DEBUG_FLAG) {
            StringBuilder sb = new StringBuilder();
            sb.append("LD.state:" + (linkManager == null ? LinkState.IDLE : linkManager.getLinkState()) + " ");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_notification : R.drawable.ic_launcher)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentIntent(PendingIntent.getActivity(this, 1, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
            builder.setContentTitle("樱桃语音").setTicker("Link Update").setContentText(sb.toString());
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * Cancels the same NOTIFICATION_ID, again only in debug builds where it was posted.
     */
    private void cancelNotification() {
        if (BuildConfig.DEBUG_FLAG) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * If either the startForeground or stopForeground lookup fails, both are cleared so start and
     * stop stay on the same API, and setForeground(boolean) is looked up as the fallback; a failed
     * fallback lookup is only logged.
     */
    private void initForegroundMethods() {
        try {
            startForegroundMethod = getClass().getMethod("startForeground", START_FOREGROUND_SIGNATURE);
            stopForegroundMethod = getClass().getMethod("stopForeground", STOP_FOREGROUND_SIGNATURE);
        } catch (NoSuchMethodException e) {
            stopForegroundMethod = null;
            startForegroundMethod = null;
            Logger.logException(TAG, e, "");
            try {
                setForegroundMethod = getClass().getMethod("setForeground", SET_FOREGROUND_SIGNATURE);
            } catch (NoSuchMethodException e1) {
                Logger.logException(TAG, e1, "");
            }
        }
    }

    protected void startForegroundCompat() {
        if (startForegroundMethod != null) {
            // The reflected startForeground call gets id 1024 and an empty Notification; the other
            // branch calls setForeground(true).
            startArgs[0] = 1024;
            startArgs[1] = new Notification();
            invokeMethod(startForegroundMethod, startArgs);
        } else {
            singleArgs[0] = Boolean.TRUE;
            invokeMethod(setForegroundMethod, singleArgs);
        }
    }

    protected void stopForegroundCompat() {
        if (stopForegroundMethod != null) {
            // TRUE asks stopForeground to also remove the notification; the other branch calls
            // setForeground(false).
            stopArgs[0] = Boolean.TRUE;

            invokeMethod(stopForegroundMethod, stopArgs);
        } else {
            singleArgs[0] = Boolean.FALSE;
            invokeMethod(setForegroundMethod, singleArgs);
        }
    }

    /**
     * Only InvocationTargetException and IllegalAccessException are caught and logged; other
     * runtime exceptions from invoke reach the caller.
     */
    private void invokeMethod(Method method, Object[] args) {
        try {
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            Logger.logException(TAG, e, "invokeMethod");
        } catch (IllegalAccessException e) {
            Logger.logException(TAG, e, "invokeMethod");
        }
    }
}
