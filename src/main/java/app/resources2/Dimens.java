/*
 * A static copy of the gallerySpacing dimension resource id.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

public abstract class Dimens {
  public static int gallerySpacing = R.dimen.gallerySpacing;
}
