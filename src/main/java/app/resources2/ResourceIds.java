/*
 * Static copies of three string resource ids for the app settings prompt and a name card
 * placeholder.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

public abstract class ResourceIds {
  public static int appSettingsDescription = R.string.appSettingsDescription;
  public static int nameCardInputPlaceholder = R.string.nameCardInputPlaceholder;
  public static int openAppSettings = R.string.openAppSettings;
}
