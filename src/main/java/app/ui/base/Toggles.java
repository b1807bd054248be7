/*
 * Exposes a switch that returns true unconditionally on every call.
 */
package app.ui.base;

public abstract class Toggles {
    public static boolean isEnabled() {
        return true;
    }
}
