/*
 * Classifies ARGB color ints as light or fully transparent.
 */
package app.util;

import android.graphics.Color;

public abstract class ColorUtils {
    public static final boolean isLight(Integer color) {
        // Null counts as light; gray 128 gives 1-0.502=0.498 (light), 127 gives 0.502 (dark).
        return color == null || 1 - ((Color.red(color.intValue()) * 0.299d) + (Color.green(color.intValue()) * 0.587d) + (Color.blue(color.intValue()) * 0.114d)) / 255 < 0.5d;
    }

    public static final boolean isTransparent(Integer color) {
        // Masks the alpha byte, and null is treated as 0, so it is transparent.
        return ((color != null ? color.intValue() : 0) & (-16777216)) == 0;
    }
}
