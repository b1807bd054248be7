/*
 * Holds three mutable static int values in ascending order.
 */
package app.resources;

public abstract class StringIds {
  public static int stringIdLowerA = 2132017737;

  public static int stringIdLowerB = 2132017749;

  public static int stringIdLowerC = 2132017750;
}
