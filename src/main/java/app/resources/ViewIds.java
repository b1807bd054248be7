/*
 * Holds thirty-one mutable static int view ids. Read as the lowercase group followed by the
 * uppercase group, the values form one ascending sequence: viewIdLowerZ is 2131297187 and viewIdA
 * is 2131297188.
 */
package app.resources;

public abstract class ViewIds {
  /**
   * The uppercase group is declared first, although its values lie above all of the lowercase
   * group's.
   */
  public static int viewIdA = 2131297188;

  public static int viewIdB = 2131297207;

  public static int viewIdC = 2131297208;

  public static int viewIdD = 2131297209;

  public static int viewIdE = 2131297213;

  public static int viewIdLowerA = 2131296310;

  public static int viewIdLowerB = 2131296311;

  public static int viewIdLowerC = 2131296312;

  public static int viewIdLowerD = 2131296315;

  public static int viewIdLowerE = 2131296316;

  public static int viewIdLowerF = 2131296319;

  public static int viewIdLowerG = 2131296324;

  public static int viewIdLowerH = 2131296326;

  public static int viewIdLowerI = 2131296327;

  public static int viewIdLowerJ = 2131296339;

  public static int viewIdLowerK = 2131296393;

  public static int viewIdLowerL = 2131296437;

  public static int viewIdLowerM = 2131296440;

  public static int viewIdLowerN = 2131296450;

  public static int viewIdLowerO = 2131296451;

  public static int viewIdLowerP = 2131296485;

  /**
   * The gaps widen from here, as the step from 2131296485 to 2131296681 shows, so neighbouring ids
   * are not consecutive.
   */
  public static int viewIdLowerQ = 2131296681;

  public static int viewIdLowerR = 2131297008;

  public static int viewIdLowerS = 2131297079;

  public static int viewIdLowerT = 2131297080;

  public static int viewIdLowerU = 2131297081;

  public static int viewIdLowerV = 2131297109;

  public static int viewIdLowerW = 2131297125;

  public static int viewIdLowerX = 2131297130;

  public static int viewIdLowerY = 2131297148;

  public static int viewIdLowerZ = 2131297187;
}
