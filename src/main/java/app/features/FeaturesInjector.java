/*
 * Declares the method a component implements to inject a FeaturesActivity.
 */
package app.features;

import galsatia.pgs.com.galsatia.features.itineraryfeatures.FeaturesActivity;

public interface FeaturesInjector {
    void injectFeaturesActivity(FeaturesActivity featuresActivity);
}
