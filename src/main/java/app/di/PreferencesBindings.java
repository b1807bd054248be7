/*
 * Supplies the SharedPreferences that DataStoreProvider.apiKeySharedPreferences opens for the
 * context. The result is checked for null before it enters the graph.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferencesBindings implements dagger.internal.Factory {
    public static SharedPreferences providePreferences(Context context) {
        return (SharedPreferences) dagger.internal.Preconditions.checkNotNullFromProvides(DataStoreProvider.INSTANCE.apiKeySharedPreferences(context));
    }
}
