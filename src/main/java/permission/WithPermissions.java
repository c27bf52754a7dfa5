package permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A screen that asks for runtime permissions through its own dispatcher class. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface WithPermissions {
}
