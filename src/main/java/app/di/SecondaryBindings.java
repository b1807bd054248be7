/*
 * Provides ProviderHolder's secondary dispatcher, Dispatchers.Main, passed through Dagger's
 * non-null provides check.
 */
package app.di;

public abstract class SecondaryBindings implements dagger.internal.Factory {
    public static kotlinx.coroutines.CoroutineDispatcher provideSecondary() {
        return (kotlinx.coroutines.CoroutineDispatcher) dagger.internal.Preconditions.checkNotNullFromProvides(ProviderHolder.INSTANCE.getSecondary());
    }
}
