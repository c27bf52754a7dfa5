package service;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import core.ModelCore;
import core.RoomEventListener;

/**
 * The app's registry of models: each api interface is bound to an implementation class, activated
 * once into a singleton and looked up by the api. It also keeps the room-event listeners that
 * ModelCore.postEvent(int, Object...) calls.
 */
public final class ServiceLocator {

    /** Hook that runs once the locator has the application context. */
    public interface ModelLifecycle {
        void init(Context ctx);
    }

    private static Context context;
    private static final Map<Class<?>, Class<?>> BINDINGS = new LinkedHashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new LinkedHashMap<>();
    private static final List<RoomEventListener> ROOM_LISTENERS = new ArrayList<>();

    private ServiceLocator() {
    }

    public static void init(Context appContext, ModelLifecycle initializer) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        initializer.init(context);
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static synchronized boolean isRegistered(Class<?> api) {
        return BINDINGS.containsKey(api);
    }

    public static synchronized <T> void register(Class<T> api, Class<? extends T> impl) {
        BINDINGS.put(api, impl);
    }

    /** Builds the bound implementation with its public no-arg constructor, once. */
    public static synchronized void activate(Class<?> api) {
        if (INSTANCES.containsKey(api) || !BINDINGS.containsKey(api)) {
            return;
        }
        Object instance;
        try {
            instance = BINDINGS.get(api).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot activate " + api.getName(), e);
        }
        INSTANCES.put(api, instance);
        if (instance instanceof ModelLifecycle && context != null) {
            ((ModelLifecycle) instance).init(context);
        }
    }

    public static synchronized <T> T get(Class<T> api) {
        if (!INSTANCES.containsKey(api)) {
            activate(api);
        }
        return api.cast(INSTANCES.get(api));
    }

    public static <T> T getService(Class<T> api) {
        return get(api);
    }

    public static <T> T create(Class<T> api) {
        return get(api);
    }

    /** Releases every active model and forgets the instances; the bindings stay. */
    public static void releaseAll() {
        List<Object> instances;
        synchronized (ServiceLocator.class) {
            instances = new ArrayList<>(INSTANCES.values());
            INSTANCES.clear();
        }
        for (Object instance : instances) {
            if (instance instanceof ModelCore) {
                ((ModelCore) instance).release();
            }
        }
    }

    public static void register(RoomEventListener listener) {
        synchronized (ROOM_LISTENERS) {
            if (listener != null && !ROOM_LISTENERS.contains(listener)) {
                ROOM_LISTENERS.add(listener);
            }
        }
    }

    public static void unregister(RoomEventListener listener) {
        synchronized (ROOM_LISTENERS) {
            ROOM_LISTENERS.remove(listener);
        }
    }

    public static void registerListener(RoomEventListener listener) {
        register(listener);
    }

    public static void unregisterListener(RoomEventListener listener) {
        unregister(listener);
    }

    /** A copy of the room-event listeners, for ModelCore to call. */
    public static List<RoomEventListener> getRoomEventListeners() {
        synchronized (ROOM_LISTENERS) {
            return new ArrayList<>(ROOM_LISTENERS);
        }
    }
}
