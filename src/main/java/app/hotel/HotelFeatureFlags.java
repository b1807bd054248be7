/*
 * Exposes a static flag check; isEnabled always returns true.
 */
package app.hotel;

public abstract class HotelFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
