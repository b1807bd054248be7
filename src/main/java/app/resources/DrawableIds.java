/*
 * Holds forty-five mutable static int drawable ids in two groups. The lowercase-named group holds
 * the smaller values, from 2131230778 to 2131230830. The uppercase-named group lies above it, from
 * 2131230836 to 2131230855. Within each group the values rise in declaration order.
 */
package app.resources;

public abstract class DrawableIds {
  public static int drawableA = 2131230836;

  public static int drawableB = 2131230837;

  public static int drawableC = 2131230838;

  public static int drawableD = 2131230839;

  public static int drawableE = 2131230840;

  public static int drawableF = 2131230841;

  public static int drawableG = 2131230842;

  public static int drawableH = 2131230843;

  public static int drawableI = 2131230844;

  public static int drawableJ = 2131230845;

  /**
   * Skips 2131230846: drawableJ is 2131230845, so counting from drawableA by letter position is
   * off by one from here on.
   */
  public static int drawableK = 2131230847;

  public static int drawableL = 2131230848;

  public static int drawableM = 2131230849;

  public static int drawableN = 2131230850;

  public static int drawableO = 2131230851;

  public static int drawableP = 2131230852;

  public static int drawableQ = 2131230853;

  public static int drawableR = 2131230854;

  public static int drawableS = 2131230855;

  /**
   * The lowercase group has gaps between neighbours, as the step from 2131230778 to 2131230780
   * shows, so no id can be derived from the one before it.
   */
  public static int drawableLowerA = 2131230778;

  public static int drawableLowerB = 2131230780;

  public static int drawableLowerC = 2131230781;

  public static int drawableLowerD = 2131230782;

  public static int drawableLowerE = 2131230785;

  public static int drawableLowerF = 2131230786;

  public static int drawableLowerG = 2131230787;

  public static int drawableLowerH = 2131230788;

  public static int drawableLowerI = 2131230793;

  public static int drawableLowerJ = 2131230794;

  public static int drawableLowerK = 2131230795;

  public static int drawableLowerL = 2131230797;

  public static int drawableLowerM = 2131230798;

  public static int drawableLowerN = 2131230799;

  public static int drawableLowerO = 2131230802;

  public static int drawableLowerP = 2131230804;

  public static int drawableLowerQ = 2131230805;

  public static int drawableLowerR = 2131230807;

  public static int drawableLowerS = 2131230808;

  public static int drawableLowerT = 2131230809;

  public static int drawableLowerU = 2131230815;

  public static int drawableLowerV = 2131230826;

  public static int drawableLowerW = 2131230827;

  public static int drawableLowerX = 2131230828;

  public static int drawableLowerY = 2131230829;

  public static int drawableLowerZ = 2131230830;
}
