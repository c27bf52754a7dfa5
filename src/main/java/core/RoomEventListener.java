package core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Base of the objects registered with ServiceLocator.register(RoomEventListener): each public
 * method marked {@link RoomEvent} is called when a model posts that event id.
 */
public abstract class RoomEventListener {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface RoomEvent {
        int value();
    }
}
