package app.di;

import android.content.Context;

public abstract class MonitorBindings implements ai.d_2 {
    /**
     * Value comes from createPreferencesDataStore for the given context.
     */
    public static y4.g_2 provideConnectivityMonitor(Context context) {
        return (y4.g_2) ai.c_2.c(DataStoreProvider.INSTANCE.createPreferencesDataStore(context));
    }
}
