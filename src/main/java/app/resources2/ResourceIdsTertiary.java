/*
 * Holds resource IDs as static fields: nine fixed literals and two menu resource IDs read from the
 * R class. The fields are not final, so any code may reassign them.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

/** Resource identifier constants. */
public abstract class ResourceIdsTertiary {

  public static int ida = 2131623936;
  public static int idb = 2131623937;
  public static int idc = 2131623938;
  public static int idd = 2131623939;
  public static int ide = 2131623940;
  public static int idf = 2131623941;
  public static int idg = 2131623942;
  public static int idh = 2131623943;
  public static int idi = 2131623944;
  public static int directoryMenu = R.menu.directory_menu;
  public static int menuDocuments = R.menu.menu_documents;
}
