/*
 * Static copies of two dimension resource ids.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

public abstract class DimenIds {
  public static int buttonCornerRadius = R.dimen.buttonCornerRadius;
  /**
   * resLowerB copies the horizontalPadding dimension id.
   */
  public static int resLowerB = R.dimen.horizontalPadding;
}
