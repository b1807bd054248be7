/*
 * Holds the lastUpdateTextSize dimension resource id in a static, reassignable field.
 */
package ids;

import galsatia.pgs.com.galsatia.R;

public abstract class DimenIds {
  public static int lastUpdateTextSize = R.dimen.lastUpdateTextSize;
}
