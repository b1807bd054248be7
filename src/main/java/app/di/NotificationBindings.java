package app.di;

import android.app.NotificationManager;
import android.content.Context;

public abstract class NotificationBindings implements ai.d_2 {
    /**
     * NotificationManager is obtained from SystemServiceProviders for the given context.
     */
    public static NotificationManager provideNotificationManager(Context context) {
        return (NotificationManager) ai.c_2.c(SystemServiceProviders.INSTANCE.getNotificationManager(context));
    }
}
