/*
 * Static copies of the genericError, noConnection and sendFailed string resource ids.
 */
package app.resources;

import galsatia.pgs.com.galsatia.R;

public abstract class Strings {
  public static int genericError = R.string.genericError;
  public static int noConnection = R.string.noConnection;
  public static int sendFailed = R.string.sendFailed;
}
