package app.di;

public abstract class SecondaryBindings implements ai.d_2 {
    /**
     * Static provider; delegates to ProviderHolder's secondary getter each call.
     */
    public static tm.h0_2 provideSecondary() {
        return (tm.h0_2) ai.c_2.c(ProviderHolder.INSTANCE.getSecondary());
    }
}
