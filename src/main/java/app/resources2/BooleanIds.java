/*
 * Static copies of two boolean resource ids, read from R.bool when the class loads.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

public abstract class BooleanIds {
  public static int found_location_button_enabled = R.bool.found_location_button_enabled;
  public static int google_button_colored = R.bool.google_button_colored;
}
