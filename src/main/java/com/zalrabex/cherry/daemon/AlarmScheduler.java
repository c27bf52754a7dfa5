/*
 * Singleton that drives a periodic link heartbeat. startLinkHeartBeat runs an RxJava interval
 * timer, and each tick posts an InternalLinkEvent heartbeat on the default EventBus;
 * stopLinkHeartBeat cancels the timer. The volatile linkActive flag is shared by the scheduler,
 * its timer and HeartBeatReceiver, and ticks or broadcasts post an event only while it is true.
 * Starting again replaces any running timer instead of adding a second one.
 */
package com.zalrabex.cherry.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import logging.Logger;
import rx.Observable;
import rx.Subscription;

public class AlarmScheduler {
    private static final String TAG = AlarmScheduler.class.getSimpleName();
    private static final String HEARTBEAT_ACTION = "com.zalrabex.cherry.ACTION_DAEMON_HEARTBEAT";

    private static AlarmScheduler instance;

    static {
        // Created eagerly in the static initializer, so getInstance never returns null.
        instance = new AlarmScheduler();
    }

    public static AlarmScheduler getInstance() {
        return instance;
    }

    private AlarmScheduler() {
    }

    /**
     * Written by start and unsubscribe and read on the timer's thread and by HeartBeatReceiver, so
     * it is volatile to make changes visible across threads.
     */
    volatile boolean linkActive = false;

    private BroadcastReceiver heartBeatReceiver = new HeartBeatReceiver(this);

    private RxHeartBeat rxHeartBeat = new RxHeartBeat();

    /**
     * The interval is in seconds. For example, 30 gives a first heartbeat 30 s after the call and
     * another every 30 s after that.
     */
    public void startLinkHeartBeat(int interval) {
        Logger.info(TAG, "startLinkHeartBeat#interval:" + interval);
        rxHeartBeat.start(interval);
    }

    public void stopLinkHeartBeat() {
        Logger.info(TAG, "stopLinkHeartBeat");
        rxHeartBeat.stop();
    }

    // Alarm-based heartbeat; the scheduler itself only uses RxHeartBeat.
    private class AlarmHeartBeat {
        private Context context;
        private PendingIntent pendingIntent;
        private boolean registered;

        public void init(Context context) {
            this.context = context;
            registerReceiver();
        }

        public void reset() {
            Logger.debug(DaemonService.TAG, "reset#");
            try {
                unregisterReceiver();
                cancelAlarm();
                Logger.debug(DaemonService.TAG, "HeartBeatImpl#reset# stop");
            } catch (Exception e) {
                Logger.error(DaemonService.TAG, e.getMessage());
            }
        }

        public void scheduleHeartbeat(int interval) {
            scheduleAlarm(interval);
        }

        public void cancelHeartbeat() {
            cancelAlarm();
        }

        private void registerReceiver() {
            try {
                if (!registered) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(HEARTBEAT_ACTION);
                    context.registerReceiver(heartBeatReceiver, intentFilter);
                    registered = true;
                }
            } catch (Exception e) {
                Logger.debug(DaemonService.TAG, e.getMessage());
            }
        }

        private void unregisterReceiver() {
            try {
                if (registered) {
                    context.unregisterReceiver(heartBeatReceiver);
                    registered = false;
                }
            } catch (Exception e) {
            }
        }

        private void cancelAlarm() {
            Logger.printf(DaemonService.TAG, "heartbeat#cancelHeartbeatTimer");

            if (pendingIntent == null) {
                pendingIntent = createPendingIntent();
                Logger.printf(DaemonService.TAG, "heartbeat#cancelHeartbeatTimer#pi is null gen new ");
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            linkActive = false;
        }

        private void scheduleAlarm(int interval) {
            Logger.printf(DaemonService.TAG, "scheduleHeartbeat#scheduleHeartbeat every %d seconds", interval);

            if (pendingIntent == null) {
                Logger.printf(DaemonService.TAG, "heartbeat#fill in pendingintent");
                pendingIntent = createPendingIntent();

                if (pendingIntent == null) {
                    Logger.printf(DaemonService.TAG, "heartbeat#scheduleHeartbeat#pi is null");
                    return;
                }
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(interval),
                    TimeUnit.SECONDS.toMillis(interval),
                    pendingIntent);
            linkActive = true;
        }

        private PendingIntent createPendingIntent() {
            Intent heartbeatIntent = new Intent(HEARTBEAT_ACTION);
            return PendingIntent.getBroadcast(context, 0, heartbeatIntent, 0);
        }
    }

    class RxHeartBeat {

        private Subscription subscription;

        private RxHeartBeat() {
        }

        public void start(int interval) {
            // Unsubscribing first keeps a restart from leaving two timers running. linkActive must
            // be set after this call, because unsubscribe clears it.
            unsubscribe();
            AlarmScheduler.this.linkActive = true;
            // interval emits 0, 1, 2, ... with the first value after one full interval, on
            // RxJava's computation scheduler rather than on the caller's thread.
            subscription = Observable.interval((long) interval, TimeUnit.SECONDS)
                    .subscribe(HeartBeatTickAction.create(this));
        }

        void onTick(Long time) {
            Logger.info(TAG, "heartBeat#time:" + time);
            // A tick that arrives after stop() has cleared linkActive is dropped instead of
            // posted.
            if(linkActive) {
                EventBus.getDefault().post(InternalLinkEvent.createHeartBeat());
            }
        }

        public void stop() {
            unsubscribe();
        }

        /**
         * Does nothing to the subscription when none is running, but always clears linkActive.
         */
        public void unsubscribe() {
            if(subscription != null) {
               subscription.unsubscribe();
                subscription = null;
            }
            linkActive = false;
        }
    }

}
