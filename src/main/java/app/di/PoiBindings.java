/*
 * Returns the DatabaseProvider from DatabaseProviders.getDatabaseProvider for a context. The
 * result is cast and null-checked before injection.
 */
package app.di;

import android.content.Context;
import app.database.migrations.DatabaseProvider;

public abstract class PoiBindings implements dagger.internal.Factory {
    public static DatabaseProvider providePoiRepository(Context context) {
        return (DatabaseProvider) dagger.internal.Preconditions.checkNotNullFromProvides(DatabaseProviders.INSTANCE.getDatabaseProvider(context));
    }
}
