package app.di;

public abstract class PrimaryBindings implements ai.d_2 {
    /**
     * Static provider; delegates to ProviderHolder's primary getter each call.
     */
    public static tm.h0_2 providePrimary() {
        return (tm.h0_2) ai.c_2.c(ProviderHolder.INSTANCE.getPrimary());
    }
}
