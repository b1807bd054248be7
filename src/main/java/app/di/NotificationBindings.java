/*
 * Supplies the NotificationManager that SystemServiceProviders.getNotificationManager gives for
 * the context. The value is cast and must be non-null, or Dagger's check throws.
 */
package app.di;

import android.app.NotificationManager;
import android.content.Context;

public abstract class NotificationBindings implements dagger.internal.Factory {
    public static NotificationManager provideNotificationManager(Context context) {
        return (NotificationManager) dagger.internal.Preconditions.checkNotNullFromProvides(SystemServiceProviders.INSTANCE.getNotificationManager(context));
    }
}
