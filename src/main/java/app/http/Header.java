package app.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention keeps the header value and ASCII flag readable.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Header {
    // Required value
    String value();

    // Optional: whether non-ASCII header values are allowed
    boolean allowUnsafeNonAsciiValues() default false;
}
