/*
 * Gives model subclasses their context, lookups through ServiceLocator, EventBus posts, and
 * numbered room events delivered by reflection. postEvent(int, ...) moves onto the main thread,
 * then dispatch scans each registered listener's public methods for a RoomEvent annotation with
 * that id and a matching parameter count, and invokes each match with the arguments.
 */
package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;

import logging.Logger;
import service.ServiceLocator;

/**
 * Base of the app's models: the application context, lookups of other models, EventBus posts and
 * the room events that reach the {@link RoomEventListener}s on the main thread.
 */
public abstract class ModelCore implements ServiceLocator.ModelLifecycle {
    private static final String TAG = "ModelCore";
    /**
     * Static, so all models share one Handler on the main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Context context;

    @Override
    public void init(Context ctx) {
        context = ctx;
    }

    public Context getContext() {
        // Before init has run, the context comes from ServiceLocator.
        return context != null ? context : ServiceLocator.getContext();
    }

    public <T> T getModel(Class<T> api) {
        return ServiceLocator.get(api);
    }

    public <T> T getService(Class<T> api) {
        return ServiceLocator.get(api);
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Calls each listener method marked with this event id whose parameters take the arguments. */
    public void postEvent(final int eventId, final Object... args) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(eventId, args);
        } else {
            // Off the main thread the dispatch is queued, so it runs later and the caller does not
            // wait for it.
            MAIN.post(() -> dispatch(eventId, args));
        }
    }

    private static void dispatch(int eventId, Object[] args) {
        for (RoomEventListener listener : ServiceLocator.getRoomEventListeners()) {
            // getMethods lists public methods, inherited ones included, in no fixed order, so two
            // methods with the same id run in no set order.
            for (Method method : listener.getClass().getMethods()) {
                RoomEventListener.RoomEvent event = method.getAnnotation(RoomEventListener.RoomEvent.class);
                // Only the parameter count is checked; a wrong argument type makes invoke throw
                // IllegalArgumentException, which is logged below. Example: postEvent(7) with no
                // arguments reaches only zero-parameter methods marked 7.
                if (event == null || event.value() != eventId || method.getParameterTypes().length != args.length) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(listener, args);
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    Logger.e(TAG, "room event " + eventId + " -> " + method.getName(), e);
                }
            }
        }
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void release() {
    }
}
