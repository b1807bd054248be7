/*
 * Reports a flag that is hard-wired to return true on every call.
 */
package app.login;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
