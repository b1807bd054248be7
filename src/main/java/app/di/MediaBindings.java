package app.di;

public abstract class MediaBindings implements dagger.internal.Factory {
    /**
     * Takes no arguments; value comes from AnalyticsProviders.getGalsatiaLogger each call.
     */
    public static logging.Logger provideMediaStore() {
        return (logging.Logger) dagger.internal.Preconditions.checkNotNullFromProvides(AnalyticsProviders.INSTANCE.getGalsatiaLogger());
    }
}
