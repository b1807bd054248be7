package app.di;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferencesBindings implements ai.d_2 {
    /**
     * Preferences come from createApiKeyPreferences for the given context.
     */
    public static SharedPreferences providePreferences(Context context) {
        return (SharedPreferences) ai.c_2.c(DataStoreProvider.INSTANCE.createApiKeyPreferences(context));
    }
}
