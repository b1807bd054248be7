package app.di;

import com.mapbox.maps.OfflineManager;

public abstract class OfflineBindings implements ai.d_2 {
    /**
     * Takes no arguments; the OfflineManager comes from OfflineProvider each call.
     */
    public static OfflineManager provideOfflineManager() {
        return (OfflineManager) ai.c_2.c(OfflineProvider.INSTANCE.createOfflineManager());
    }
}
