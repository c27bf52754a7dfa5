package component;

import android.content.Context;

/**
 * Holds the application context for the process's components between init and release.
 */
public final class ComponentManager {
    private static final ComponentManager INSTANCE = new ComponentManager();

    private Context context;

    private ComponentManager() {
    }

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public synchronized void release() {
        context = null;
    }
}
