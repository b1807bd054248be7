/*
 * Holds one public static string tag; it is not final, so any caller can reassign it.
 */
package app.hotel;

public abstract class HotelInfoTag {

    public static String tag = "galsatia.pgs.com.galsatia.features.hotelinfo.a";

}
