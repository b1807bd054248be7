/*
 * Holds a mutable static string that names the login fragment class.
 */
package app.login;

public abstract class LoginNames {
    public static String loginFragmentName = "galsatia.pgs.com.galsatia.features.login.d";
}
