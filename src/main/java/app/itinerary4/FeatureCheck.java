/*
 * Reports the feature as enabled exactly when NetworkMonitor says connected.
 */
package app.itinerary4;

public final class FeatureCheck {
    public final boolean isEnabled() {
        return NetworkMonitor.INSTANCE.isConnected();
    }
}
