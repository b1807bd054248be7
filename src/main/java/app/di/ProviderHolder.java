/*
 * Singleton that exposes two coroutine dispatchers. Primary returns Dispatchers.IO, for blocking
 * work, and secondary returns Dispatchers.Main, for the UI thread.
 */
package app.di;

import kotlinx.coroutines.Dispatchers;

public final class ProviderHolder {
    public static final ProviderHolder INSTANCE = new ProviderHolder();

    public final kotlinx.coroutines.CoroutineDispatcher getPrimary() {
        return Dispatchers.getIO();
    }

    public final kotlinx.coroutines.CoroutineDispatcher getSecondary() {
        return Dispatchers.getMain();
    }
}
