/*
 * Returns the LocalBroadcastManager that AnalyticsProviders.getLocalBroadcastManager gives for the
 * context. The result is cast, and the provides check throws if it is null.
 */
package app.di;

import android.content.Context;

public abstract class SecureStorageBindings implements dagger.internal.Factory {
    public static androidx.localbroadcastmanager.content.LocalBroadcastManager provideSecureStorage(Context context) {
        return (androidx.localbroadcastmanager.content.LocalBroadcastManager) dagger.internal.Preconditions.checkNotNullFromProvides(AnalyticsProviders.INSTANCE.getLocalBroadcastManager(context));
    }
}
