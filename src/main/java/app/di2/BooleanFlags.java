/*
 * Exposes a static flag check; isEnabled always returns true.
 */
package app.di2;

public abstract class BooleanFlags {

    public static boolean isEnabled() {
        return true;
    }
}
