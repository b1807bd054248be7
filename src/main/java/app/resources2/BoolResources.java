/*
 * A static copy of the three_part_sheet boolean resource id.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

public abstract class BoolResources {
  public static int three_part_sheet = R.bool.three_part_sheet;
}
