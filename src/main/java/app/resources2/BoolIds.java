/*
 * Static copies of four boolean resource ids for bottom and side insets and for border display.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

public abstract class BoolIds {
  public static int bottomInset = R.bool.bottomInset;
  public static int showBorder = R.bool.showBorder;
  public static int showFullBorder = R.bool.showFullBorder;
  public static int sideInset = R.bool.sideInset;
}
