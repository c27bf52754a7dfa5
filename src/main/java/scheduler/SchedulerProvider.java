package scheduler;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The schedulers the app's Rx chains run on: the Android main thread (under each of the names its
 * callers use) and the io pool.
 */
public final class SchedulerProvider {
    private SchedulerProvider() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler ui() {
        return mainThread();
    }

    public static Scheduler get() {
        return mainThread();
    }

    public static Scheduler getScheduler() {
        return mainThread();
    }

    public static Scheduler scheduler() {
        return mainThread();
    }

    public static Scheduler defaultScheduler() {
        return mainThread();
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    /** Work on the io pool, results on the main thread. */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(io()).observeOn(mainThread());
    }
}
