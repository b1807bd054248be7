/*
 * Copies the buttonCornerRadius dimension resource id into a public static field.
 */
package resources;

import galsatia.pgs.com.galsatia.R;

public abstract class DimenIds {
  public static int buttonCornerRadius = R.dimen.buttonCornerRadius;
}
