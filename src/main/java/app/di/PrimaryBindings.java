/*
 * Provides ProviderHolder's primary dispatcher, which is Dispatchers.IO, after Dagger's non-null
 * check.
 */
package app.di;

public abstract class PrimaryBindings implements dagger.internal.Factory {
    public static kotlinx.coroutines.CoroutineDispatcher providePrimary() {
        return (kotlinx.coroutines.CoroutineDispatcher) dagger.internal.Preconditions.checkNotNullFromProvides(ProviderHolder.INSTANCE.getPrimary());
    }
}
