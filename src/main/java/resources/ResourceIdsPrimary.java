package resources;

import galsatia.pgs.com.galsatia.R;

public abstract class ResourceIdsPrimary {
  /**
   * Holds the generated string resource ID, not the text itself; resolve it through a Context.
   */
  public static int clientsDialogTitle = R.string.clientsDialogTitle;
}
