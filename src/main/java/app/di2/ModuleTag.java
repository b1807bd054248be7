/*
 * Holds one public static string tag; it is not final, so any caller can reassign it.
 */
package app.di2;

public abstract class ModuleTag {

    public static String tag = "zo.t0";

}
