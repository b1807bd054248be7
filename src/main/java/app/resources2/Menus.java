/*
 * A static copy of the gallery_grid menu resource id, under the name galleryGrid.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

public abstract class Menus {
  public static int galleryGrid = R.menu.gallery_grid;
}
