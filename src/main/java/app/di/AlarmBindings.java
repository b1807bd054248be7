/*
 * Static provider that returns the AlarmManager from SystemServiceProviders for a context.
 * Dagger's provides check throws if that lookup returns null.
 */
package app.di;

import android.app.AlarmManager;
import android.content.Context;

public abstract class AlarmBindings implements dagger.internal.Factory {
    public static AlarmManager provideAlarmManager(Context context) {
        return (AlarmManager) dagger.internal.Preconditions.checkNotNullFromProvides(SystemServiceProviders.INSTANCE.getAlarmManager(context));
    }
}
