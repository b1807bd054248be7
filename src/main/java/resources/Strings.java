/*
 * Republishes one string resource id as a static field for callers.
 */
package resources;

import galsatia.pgs.com.galsatia.R;

public abstract class Strings {
  public static int errorNoteNotSaved = R.string.errorNoteNotSaved;
}
