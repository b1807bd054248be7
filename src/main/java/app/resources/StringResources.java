/*
 * A static copy of the errorMessage string resource id, read from R when the class loads.
 */
package app.resources;

import galsatia.pgs.com.galsatia.R;

public abstract class StringResources {
  public static int errorMessage = R.string.errorMessage;
}
