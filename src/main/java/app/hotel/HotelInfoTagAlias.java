/*
 * Builds the same text as HotelInfoTag from constant pieces joined at compile time.
 */
package app.hotel;

public abstract class HotelInfoTagAlias {

    public static String tag = "galsatia" + "." + "pgs" + "." + "com" + "." + "galsatia" + "." + "features" + "." + "hotelinfo" + "." + "a";

}
