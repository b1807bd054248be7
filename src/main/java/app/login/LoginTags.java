/*
 * Holds a mutable static fragment tag, with the same text as LoginNames' fragment name.
 */
package app.login;

public abstract class LoginTags {
    public static String loginFragmentTag = "galsatia.pgs.com.galsatia.features.login.d";
}
