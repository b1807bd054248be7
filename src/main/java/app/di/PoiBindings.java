package app.di;

import android.content.Context;
import app.database.migrations.DatabaseProvider;

public abstract class PoiBindings implements ai.d_2 {
    /**
     * DatabaseProvider comes from DatabaseProviders.getDatabaseProvider for the given context.
     */
    public static DatabaseProvider providePoiRepository(Context context) {
        return (DatabaseProvider) ai.c_2.c(DatabaseProviders.INSTANCE.getDatabaseProvider(context));
    }
}
