/*
 * Holds seventeen mutable static int layout ids, named by letter and listed in ascending value
 * order.
 */
package app.resources;

public abstract class LayoutIds {
  public static int layoutIdLowerA = 2131492864;

  public static int layoutIdLowerB = 2131492866;

  public static int layoutIdLowerC = 2131492867;

  public static int layoutIdLowerD = 2131492869;

  public static int layoutIdLowerE = 2131492875;

  public static int layoutIdLowerF = 2131492876;

  public static int layoutIdLowerG = 2131492877;

  public static int layoutIdLowerH = 2131492878;

  public static int layoutIdLowerI = 2131492879;

  public static int layoutIdLowerJ = 2131492880;

  public static int layoutIdLowerK = 2131492881;

  public static int layoutIdLowerL = 2131492882;

  public static int layoutIdLowerM = 2131492883;

  public static int layoutIdLowerN = 2131492885;

  public static int layoutIdLowerO = 2131492886;

  public static int layoutIdLowerP = 2131492887;

  /**
   * Jumps far above layoutIdLowerP, and smaller gaps appear earlier too, so no id can be derived
   * by adding an offset to another.
   */
  public static int layoutIdLowerQ = 2131493092;
}
