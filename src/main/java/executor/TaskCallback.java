package executor;

import android.os.Bundle;

/** Hears one pool task's life: started, then success or failure, then finished; or cancelled. */
public interface TaskCallback {
    void onTaskStarted(String name, Bundle params);

    void onTaskFinished(String name, Bundle params);

    void onTaskCancelled(String name, Bundle params);

    void onTaskSuccess(Object result, Bundle params);

    void onTaskFailure(Throwable throwable, Bundle params);
}
