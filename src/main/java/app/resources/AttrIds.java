/*
 * Holds thirty-eight mutable static int theme attribute ids, and every one of them also appears as
 * an element of StyleableIds.styleableY0. Within each group the values rise in declaration order,
 * and each lowercase-named value lies below every uppercase-named one.
 */
package app.resources;

public abstract class AttrIds {
  /**
   * Sits at position 72 of styleableY0, a position with no named index field there, so reading it
   * from that array needs the position itself.
   */
  public static int themeAttrA = 2130969193;

  public static int themeAttrB = 2130969342;

  public static int themeAttrC = 2130969343;

  public static int themeAttrD = 2130969640;

  public static int themeAttrE = 2130969668;

  public static int themeAttrF = 2130969711;

  public static int themeAttrG = 2130969713;

  public static int themeAttrH = 2130969760;

  public static int themeAttrI = 2130969814;

  public static int themeAttrJ = 2130969874;

  public static int themeAttrK = 2130970027;

  public static int themeAttrL = 2130970028;

  /**
   * Sits at position 4 of styleableY0, which has no named index field for that position either.
   */
  public static int themeAttrLowerA = 2130968581;

  public static int themeAttrLowerB = 2130968582;

  public static int themeAttrLowerC = 2130968584;

  public static int themeAttrLowerD = 2130968588;

  public static int themeAttrLowerE = 2130968589;

  public static int themeAttrLowerF = 2130968603;

  public static int themeAttrLowerG = 2130968607;

  public static int themeAttrLowerH = 2130968610;

  public static int themeAttrLowerI = 2130968611;

  public static int themeAttrLowerJ = 2130968622;

  public static int themeAttrLowerK = 2130968623;

  public static int themeAttrLowerL = 2130968624;

  public static int themeAttrLowerM = 2130968649;

  public static int themeAttrLowerN = 2130968738;

  public static int themeAttrLowerO = 2130968767;

  public static int themeAttrLowerP = 2130968778;

  public static int themeAttrLowerQ = 2130968834;

  public static int themeAttrLowerR = 2130968836;

  public static int themeAttrLowerS = 2130968838;

  public static int themeAttrLowerT = 2130968839;

  public static int themeAttrLowerU = 2130968840;

  public static int themeAttrLowerV = 2130968866;

  public static int themeAttrLowerW = 2130968890;

  public static int themeAttrLowerX = 2130968980;

  public static int themeAttrLowerY = 2130969009;

  public static int themeAttrLowerZ = 2130969017;
}
