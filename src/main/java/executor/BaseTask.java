package executor;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** A pool task that carries its parameters, which reach its TaskCallback. */
public abstract class BaseTask implements Callable<Object> {
    private final Bundle params = new Bundle();

    public void putInt(String key, int value) {
        params.putInt(key, value);
    }

    public Bundle getParams() {
        return params;
    }
}
