/*
 * Builds the interceptor list through NetworkModule.providesInterceptors. The context,
 * PreferencesStore, preferences DataStore and LocaleProvider are forwarded in the same order. The
 * raw ArrayList result must be non-null, or Dagger's check throws.
 */
package app.di;

import android.content.Context;
import java.util.ArrayList;
import app.itinerary5.LocaleProvider;
import app.prefs.PreferencesStore;

public abstract class SessionBindings implements dagger.internal.Factory {
    public static ArrayList provideSessionItems(Context context, PreferencesStore preferencesStore, androidx.datastore.core.DataStore preferencesDataStore, LocaleProvider localeProvider) {
        return (ArrayList) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesInterceptors(context, preferencesStore, preferencesDataStore, localeProvider));
    }
}
