package app.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Retained at runtime so the ASCII flag can be read reflectively.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AllowNonAscii {
    // Whether non-ASCII header values are allowed. Default is false.
    boolean allowUnsafeNonAsciiValues() default false;
}
