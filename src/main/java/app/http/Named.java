package app.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention lets the optional name be read through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Named {
    // Optional custom name, default is empty string
    String value() default "";
}
