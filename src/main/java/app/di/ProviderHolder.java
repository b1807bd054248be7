package app.di;

import coroutines.a1_2;

/**
 * Stateless singleton; both getters delegate on every call, caching nothing.
 */
public final class ProviderHolder {
    public static final ProviderHolder INSTANCE = new ProviderHolder();

    public final tm.h0_2 getPrimary() {
        return a1_2.b();
    }

    public final tm.h0_2 getSecondary() {
        return a1_2.c();
    }
}
