package app.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention keeps this flag readable through reflection while running.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Encoded {
    // Whether the value is already encoded. Default is false.
    boolean encoded() default false;
}
