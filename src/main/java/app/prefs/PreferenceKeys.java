package app.prefs;

import d5.h_2;

/**
 * Each key is built once when the class loads, and each getter returns that same instance. The
 * count and onboarding keys both come from h_2.e; every other key uses a different h_2 factory.
 */
public abstract class PreferenceKeys {
    public static final d5.f_2.a_2 askedBackgroundLocationPermissionKey = h_2.a("ASKED_FOR_BACKGROUND_LOCATION_PERMISSION");
    public static final d5.f_2.a_2 autoRefreshCountKey = h_2.e("AUTO_REFRESH_COUNT");
    public static final d5.f_2.a_2 onboardingBitsKey = h_2.e("ONBOARDING_BITS_VALUE");
    public static final d5.f_2.a_2 itinerariesDownloadItemsKey = h_2.h("ITINERARIES_TO_DOWNLOAD_NOTIFICATION_ITEMS");
    public static final d5.f_2.a_2 itinerariesDownloadTextKey = h_2.g("ITINERARIES_TO_DOWNLOAD_NOTIFICATION_TEXT");

    public static final d5.f_2.a_2 getAskedBackgroundLocationPermissionKey() {
        return askedBackgroundLocationPermissionKey;
    }

    public static final d5.f_2.a_2 getAutoRefreshCountKey() {
        return autoRefreshCountKey;
    }

    public static final d5.f_2.a_2 getItinerariesDownloadItemsKey() {
        return itinerariesDownloadItemsKey;
    }

    public static final d5.f_2.a_2 getItinerariesDownloadTextKey() {
        return itinerariesDownloadTextKey;
    }

    public static final d5.f_2.a_2 getOnboardingBitsKey() {
        return onboardingBitsKey;
    }
}
