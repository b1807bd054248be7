/*
 * Holds integer resource IDs as static fields: three written as literals and three read from
 * integer resources in the app's R class.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

/** Resource identifier constants. */
public abstract class ResourceIdsSmall {

  public static int ida = 2131361796;
  public static int idb = 2131361797;
  public static int idc = 2131361798;
  public static int arrowStartDelay = R.integer.arrowStartDelay;
  public static int fadeDuration = R.integer.fadeDuration;
  public static int fadeStartDelay = R.integer.fadeStartDelay;
}
