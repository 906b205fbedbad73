// Part of the backend stand-in (Backend): marks a handler method as the answer to these service paths.
package server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Api {
    /** The paths, as the app's Retrofit services write them (no leading slash). */
    String[] value();
}
