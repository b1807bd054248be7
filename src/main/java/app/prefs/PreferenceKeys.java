/*
 * Declares the DataStore preference keys as shared constants, each with a static getter that
 * returns the same instance. DataStore matches a key by its name and value type, so renaming a
 * string or changing a type leaves previously stored values unreachable under the new key.
 */
package app.prefs;

import androidx.datastore.preferences.core.PreferencesKeys;

public abstract class PreferenceKeys {
    /**
     * Boolean flag, read as absent rather than false until it is first written.
     */
    public static final androidx.datastore.preferences.core.Preferences.Key<Boolean> askedBackgroundLocationPermissionKey = PreferencesKeys.booleanKey("ASKED_FOR_BACKGROUND_LOCATION_PERMISSION");
    public static final androidx.datastore.preferences.core.Preferences.Key<Integer> autoRefreshCountKey = PreferencesKeys.intKey("AUTO_REFRESH_COUNT");
    /**
     * Stored as a single int, so any grouped values share one key and are written together.
     */
    public static final androidx.datastore.preferences.core.Preferences.Key<Integer> onboardingBitsKey = PreferencesKeys.intKey("ONBOARDING_BITS_VALUE");
    /**
     * A string set, so duplicate items collapse and order is not kept.
     */
    public static final androidx.datastore.preferences.core.Preferences.Key<java.util.Set<String>> itinerariesDownloadItemsKey = PreferencesKeys.stringSetKey("ITINERARIES_TO_DOWNLOAD_NOTIFICATION_ITEMS");
    public static final androidx.datastore.preferences.core.Preferences.Key<String> itinerariesDownloadTextKey = PreferencesKeys.stringKey("ITINERARIES_TO_DOWNLOAD_NOTIFICATION_TEXT");

    public static final androidx.datastore.preferences.core.Preferences.Key<Boolean> getAskedBackgroundLocationPermissionKey() {
        return askedBackgroundLocationPermissionKey;
    }

    public static final androidx.datastore.preferences.core.Preferences.Key<Integer> getAutoRefreshCountKey() {
        return autoRefreshCountKey;
    }

    public static final androidx.datastore.preferences.core.Preferences.Key<java.util.Set<String>> getItinerariesDownloadItemsKey() {
        return itinerariesDownloadItemsKey;
    }

    public static final androidx.datastore.preferences.core.Preferences.Key<String> getItinerariesDownloadTextKey() {
        return itinerariesDownloadTextKey;
    }

    public static final androidx.datastore.preferences.core.Preferences.Key<Integer> getOnboardingBitsKey() {
        return onboardingBitsKey;
    }
}
