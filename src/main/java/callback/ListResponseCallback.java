package callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import executor.TaskCallback;

/**
 * Task callback for a loaded result: the task's success is handed on to the main thread, with
 * the task's parameters, since the receivers show it in views; the other steps are not heard.
 */
public abstract class ListResponseCallback<T> implements TaskCallback {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onSuccess(T data, Bundle params);

    @Override
    public void onTaskStarted(String name, Bundle params) {
    }

    @Override
    public void onTaskFinished(String name, Bundle params) {
    }

    @Override
    public void onTaskCancelled(String name, Bundle params) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskSuccess(final Object result, final Bundle params) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onSuccess((T) result, params);
            }
        });
    }

    @Override
    public void onTaskFailure(Throwable throwable, Bundle params) {
    }
}
