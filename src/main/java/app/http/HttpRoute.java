package app.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention lets method, path and body flag be read reflectively.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpRoute {
    // Request method; required
    String method();

    // Optional path; defaults to empty if not provided.
    String path() default "";

    // Whether the request has a body. Defaults to false.
    boolean hasBody() default false;
}
