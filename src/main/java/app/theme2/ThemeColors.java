package app.theme2;

import bo.h_2;

public abstract class ThemeColors {

    public static final h_2 color = h_2.z.a("000000ffff");

    /**
     * Built once when the class loads; every call returns that same instance.
     */
    public static final h_2 getColor() {
        return color;
    }
}
