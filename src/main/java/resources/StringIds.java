/*
 * Copies string resource ids from R into public static int fields, all set once when the class
 * initialises. Each value is an id, not text. It becomes text only when passed to a Context or
 * Resources lookup.
 */
package resources;

import galsatia.pgs.com.galsatia.R;

public abstract class StringIds {
  /**
   * Default and Remove variants come in pairs, one for cancel labels and one for confirm labels.
   */
  public static int cancelButtonDefault = R.string.cancelButtonDefault;
  public static int cancelButtonRemove = R.string.cancelButtonRemove;
  public static int confirmButtonDefault = R.string.confirmButtonDefault;
  public static int confirmButtonRemove = R.string.confirmButtonRemove;
  /**
   * The Account, Downloaded and Current suffixes pick per-context labels for the delete and open
   * buttons.
   */
  public static int deleteButtonAccount = R.string.deleteButtonAccount;
  public static int deleteButtonDownloaded = R.string.deleteButtonDownloaded;
  /**
   * The default message and two removal messages, one for all devices and one for this device
   * only.
   */
  public static int dialogMessageDefault = R.string.dialogMessageDefault;
  public static int dialogMessageRemoveFromAllDevices = R.string.dialogMessageRemoveFromAllDevices;
  public static int dialogMessageRemoveOnlyFromThisDevice = R.string.dialogMessageRemoveOnlyFromThisDevice;
  public static int openButtonAccount = R.string.openButtonAccount;
  public static int openButtonCurrent = R.string.openButtonCurrent;
  public static int openButtonDownloaded = R.string.openButtonDownloaded;
  public static int removeFromAccount = R.string.removeFromAccount;
  public static int removeFromDevice = R.string.removeFromDevice;
  /**
   * Primary and secondary texts exist for both the created and the resumed setting.
   */
  public static int settingsCreatedPrimary = R.string.settingsCreatedPrimary;
  public static int settingsCreatedSecondary = R.string.settingsCreatedSecondary;
  public static int settingsResumedPrimary = R.string.settingsResumedPrimary;
  public static int settingsResumedSecondary = R.string.settingsResumedSecondary;
}
