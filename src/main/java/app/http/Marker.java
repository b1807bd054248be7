package app.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Carries no members; only its presence is checked at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Marker {
    // Marker annotation with no members.
}
