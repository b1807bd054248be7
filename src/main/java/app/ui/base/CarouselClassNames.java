/*
 * Holds a fully qualified class name in a mutable static field.
 */
package app.ui.base;

public abstract class CarouselClassNames {
    public static String carouselFragmentClassName = "galsatia.pgs.com.galsatia.features.home.view.d";
}
