/*
 * Builds the same text as ModuleTag from constant pieces joined at compile time.
 */
package app.di2;

public abstract class ModuleTagAlias {

    public static String tag = "zo" + "." + "t0";

}
