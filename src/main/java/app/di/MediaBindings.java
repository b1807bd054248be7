package app.di;

public abstract class MediaBindings implements dagger.internal.Factory {
    /**
     * Takes no arguments; value comes from AnalyticsProviders.getGalsatiaLogger each call.
     */
    public static yt.c_2 provideMediaStore() {
        return (yt.c_2) dagger.internal.Preconditions.checkNotNullFromProvides(AnalyticsProviders.INSTANCE.getGalsatiaLogger());
    }
}
