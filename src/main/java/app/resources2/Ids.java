/*
 * A static copy of the actionShare view id.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

public abstract class Ids {
  public static int actionShare = R.id.actionShare;
}
