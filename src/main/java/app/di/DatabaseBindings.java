/*
 * Static Dagger provider for the GalsatiaDatabase. The value passes through
 * checkNotNullFromProvides, so a null from DatabaseProviders fails here with an exception instead
 * of entering the graph.
 */
package app.di;

import android.content.Context;
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase;

public abstract class DatabaseBindings implements dagger.internal.Factory {
    /**
     * GalsatiaDatabase comes from DatabaseProviders.getGalsatiaDatabase for the given context.
     */
    public static GalsatiaDatabase provideGalsatiaDatabase(Context context) {
        return (GalsatiaDatabase) dagger.internal.Preconditions.checkNotNullFromProvides(DatabaseProviders.INSTANCE.getGalsatiaDatabase(context));
    }
}
