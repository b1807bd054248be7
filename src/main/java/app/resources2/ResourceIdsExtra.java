package app.resources2;

/** Resource identifier constants. */
public abstract class ResourceIdsExtra {

  /**
   * ida = 2131820544 = 0x7F110000, and idb, idc add 1 and 2.
   */
  public static int ida = 2131820544;
  public static int idb = 2131820545;
  public static int idc = 2131820546;
}
