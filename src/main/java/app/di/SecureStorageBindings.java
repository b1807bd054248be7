package app.di;

import android.content.Context;

public abstract class SecureStorageBindings implements ai.d_2 {
    /**
     * Value comes from AnalyticsProviders.getLocalBroadcastManager for the given context.
     */
    public static z5.a_2 provideSecureStorage(Context context) {
        return (z5.a_2) ai.c_2.c(AnalyticsProviders.INSTANCE.getLocalBroadcastManager(context));
    }
}
