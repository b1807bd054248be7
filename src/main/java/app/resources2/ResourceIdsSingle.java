package app.resources2;

/** Resource identifier constant. */
public abstract class ResourceIdsSingle {

  /**
   * 2131755008 = 0x7F100000, an upper half used by no other class here.
   */
  public static int ida = 2131755008;
}
