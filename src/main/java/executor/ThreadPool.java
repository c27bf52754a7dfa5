/*
 * Runs Callables on a fixed number of threads and keeps each unfinished task in a map under the
 * caller's key, so cancelByKey, cancelByTag and cancelAll can interrupt them. A task's entry is
 * listed when it is submitted and removed in a finally when it ends, both under the lock on the
 * map. Entry.run reports to the optional TaskCallback in order: started, then success or failure,
 * then finished.
 */
package executor;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A fixed pool whose tasks are kept by key until they end, so they can be cancelled by key.
 */
public final class ThreadPool {
    private final ExecutorService executor;
    /**
     * Guarded by its own monitor; a key maps to a list because several tasks may share one key,
     * and HashMap also accepts null as a key.
     */
    private final Map<Object, List<Entry>> running = new HashMap<>();

    private ThreadPool(int threads) {
        executor = Executors.newFixedThreadPool(threads);
    }

    public static ThreadPool create(int threads) {
        return new ThreadPool(threads);
    }

    public void submit(Callable callable, Object key) {
        submit(callable, null, key);
    }

    public void submit(final Callable callable, final TaskCallback callback, final Object key) {
        final Entry entry = new Entry(callable, callback);
        // The lock is held through executor.submit, so a task that ends at once blocks in remove
        // until its entry is listed and its future set.
        synchronized (running) {
            List<Entry> entries = running.get(key);
            if (entries == null) {
                entries = new ArrayList<>();
                running.put(key, entries);
            }
            entries.add(entry);
            entry.future = executor.submit(() -> {
                try {
                    entry.run();
                } finally {
                    // Runs after success, failure or interruption alike, so ended tasks do not
                    // stay listed.
                    remove(key, entry);
                }
            });
        }
    }

    /** Cancels the tasks kept under the key equal to this tag; true if there were any. */
    public boolean cancelByTag(String tag) {
        // The key lookup uses equals, so any key equal to the tag string matches.
        return cancelByKey(tag) > 0;
    }

    public int cancelByKey(Object key) {
        List<Entry> entries;
        synchronized (running) {
            // The list is taken out under the lock and cancelled outside it, so callbacks never
            // run while the lock is held; a cancelled task's later remove finds no list, or a
            // newer list without its entry, and changes nothing.
            entries = running.remove(key);
        }
        return cancel(entries);
    }

    public void cancelAll() {
        List<Entry> entries = new ArrayList<>();
        synchronized (running) {
            for (List<Entry> list : running.values()) {
                entries.addAll(list);
            }
            running.clear();
        }
        cancel(entries);
    }

    private int cancel(List<Entry> entries) {
        if (entries == null) {
            return 0;
        }
        for (Entry entry : entries) {
            entry.cancel();
        }
        // Counts every entry taken out, including any that had just completed and could not be
        // cancelled.
        return entries.size();
    }

    private void remove(Object key, Entry entry) {
        synchronized (running) {
            List<Entry> entries = running.get(key);
            // The key is dropped with its last entry, so the map holds no empty lists.
            if (entries != null && entries.remove(entry) && entries.isEmpty()) {
                running.remove(key);
            }
        }
    }

    private static final class Entry {
        final Callable callable;
        final TaskCallback callback;
        final String name;
        final Bundle params;
        /**
         * Written by the submitting thread and read by cancelling threads, hence volatile; it is
         * set before the lock in submit is released.
         */
        volatile Future<?> future;

        Entry(Callable callable, TaskCallback callback) {
            this.callable = callable;
            this.callback = callback;
            this.name = callable.getClass().getName();
            // A BaseTask's own Bundle is handed to the callback, so values put on the task reach
            // it; other Callables get an empty one.
            this.params = callable instanceof BaseTask ? ((BaseTask) callable).getParams() : new Bundle();
        }

        void run() {
            if (callback != null) {
                callback.onTaskStarted(name, params);
            }
            try {
                Object result = callable.call();
                if (callback != null) {
                    callback.onTaskSuccess(result, params);
                }
            } catch (Throwable t) {
                if (callback != null) {
                    callback.onTaskFailure(t, params);
                }
            } finally {
                if (callback != null) {
                    callback.onTaskFinished(name, params);
                }
            }
        }

        void cancel() {
            Future<?> f = future;
            // cancel(true) interrupts a running task and returns false for one that has already
            // completed, which then gets no cancelled report. A task cancelled while running also
            // reports finished from run's finally; one cancelled before starting reports only
            // cancelled.
            if (f != null && f.cancel(true) && callback != null) {
                callback.onTaskCancelled(name, params);
            }
        }
    }
}
