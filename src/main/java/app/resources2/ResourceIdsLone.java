package app.resources2;

/** Resource identifier constant. */
public abstract class ResourceIdsLone {

  /**
   * 2131886084 = 0x7F120004, an upper half used by no other class here.
   */
  public static int ida = 2131886084;
}
