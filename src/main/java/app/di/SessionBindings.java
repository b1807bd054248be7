package app.di;

import android.content.Context;
import java.util.ArrayList;
import app.itinerary5.LocaleProvider;
import app.prefs.PreferencesStore;

public abstract class SessionBindings implements ai.d_2 {
    /**
     * Builds a raw interceptor list from all four arguments; their order matches
     * createInterceptors.
     */
    public static ArrayList provideSessionItems(Context context, PreferencesStore preferencesStore, y4.g_2 preferencesDataStore, LocaleProvider localeProvider) {
        return (ArrayList) ai.c_2.c(NetworkModule.INSTANCE.createInterceptors(context, preferencesStore, preferencesDataStore, localeProvider));
    }
}
