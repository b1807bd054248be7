package app.di;

public abstract class MediaBindings implements ai.d_2 {
    /**
     * Takes no arguments; value comes from AnalyticsProviders.getGalsatiaLogger each call.
     */
    public static yt.c_2 provideMediaStore() {
        return (yt.c_2) ai.c_2.c(AnalyticsProviders.INSTANCE.getGalsatiaLogger());
    }
}
