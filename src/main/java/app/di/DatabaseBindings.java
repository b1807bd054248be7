package app.di;

import android.content.Context;
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase;

public abstract class DatabaseBindings implements ai.d_2 {
    /**
     * GalsatiaDatabase comes from DatabaseProviders.getGalsatiaDatabase for the given context.
     */
    public static GalsatiaDatabase provideGalsatiaDatabase(Context context) {
        return (GalsatiaDatabase) ai.c_2.c(DatabaseProviders.INSTANCE.getGalsatiaDatabase(context));
    }
}
