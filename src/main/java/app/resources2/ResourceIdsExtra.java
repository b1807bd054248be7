/*
 * Holds integer resource IDs as static fields: three fixed literals and three read from plural
 * resources in the app's R class.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

/** Resource identifier constants. */
public abstract class ResourceIdsExtra {

  public static int ida = 2131820544;
  public static int idb = 2131820545;
  public static int idc = 2131820546;
  public static int days = R.plurals.days;
  public static int hours = R.plurals.hours;
  public static int minutes = R.plurals.minutes;
}
