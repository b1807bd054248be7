package app.di;

import android.app.AlarmManager;
import android.content.Context;

public abstract class AlarmBindings implements ai.d_2 {
    /**
     * AlarmManager is obtained from SystemServiceProviders for the given context.
     */
    public static AlarmManager provideAlarmManager(Context context) {
        return (AlarmManager) ai.c_2.c(SystemServiceProviders.INSTANCE.getAlarmManager(context));
    }
}
