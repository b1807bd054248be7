package app.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention lets the label value be read by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Label {
    // Optional value, empty by default
    String value() default "";
}
