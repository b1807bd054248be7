/*
 * Holds a fixed byte string that is decoded from hex once when the class loads and returned
 * unchanged by getColor.
 */
package app.theme2;

import okio.ByteString;

public abstract class ThemeColors {

    public static final ByteString color = ByteString.Companion.decodeHex("000000ffff");

    public static final ByteString getColor() {
        return color;
    }
}
