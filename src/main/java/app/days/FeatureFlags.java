/*
 * Reports one flag through isEnabled, which always returns true.
 */
package app.days;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
