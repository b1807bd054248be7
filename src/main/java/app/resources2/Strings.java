/*
 * Static copies of gallery and share string resource ids. The simple name also exists in
 * app.resources, so code using both must qualify one by package.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

public abstract class Strings {
  public static int galleryEventName = R.string.galleryEventName;
  public static int galleryScreenName = R.string.galleryScreenName;
  public static int shareEventName = R.string.shareEventName;
  public static int shareGalleryText = R.string.shareGalleryText;
  public static int shareScreenName = R.string.shareScreenName;
}
