package app.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention keeps the whole header array readable by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Headers {
    // Header values; required
    String[] value();

    // Optional: whether non-ASCII header values are allowed
    boolean allowUnsafeNonAsciiValues() default false;
}
