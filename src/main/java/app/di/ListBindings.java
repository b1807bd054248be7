package app.di;

import java.util.ArrayList;

public abstract class ListBindings implements ai.d_2 {
    /**
     * Returns the default interceptor list as a raw, untyped ArrayList.
     */
    public static ArrayList provideArrayList() {
        return (ArrayList) ai.c_2.c(NetworkModule.INSTANCE.createDefaultInterceptors());
    }
}
