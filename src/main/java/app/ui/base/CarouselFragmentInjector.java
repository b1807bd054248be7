/*
 * Declares the call BaseCarouselFragment uses to inject a CarouselFragment.
 */
package app.ui.base;

import galsatia.com.galsatia.features.home.view.CarouselFragment;

public interface CarouselFragmentInjector {
    void injectCarouselFragment(CarouselFragment carouselFragment);
}
