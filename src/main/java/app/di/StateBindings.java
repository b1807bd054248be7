/*
 * Provides the DeviceDataService that NetworkModule.createAccountApi builds from the given
 * Retrofit. Dagger's provides check throws on null.
 */
package app.di;

import app.network.api.DeviceDataService;

public abstract class StateBindings implements dagger.internal.Factory {
    public static DeviceDataService provideRouteState(retrofit2.Retrofit tripDetails) {
        return (DeviceDataService) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createAccountApi(tripDetails));
    }
}
