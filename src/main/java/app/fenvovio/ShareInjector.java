/*
 * Declares the method a component implements to inject a FenvoVioActivity; FenvoVioBaseActivity
 * casts its component to this type.
 */
package app.fenvovio;

import galsatia.pgs.com.galsatia.features.home.share_itinerary.FenvoVioActivity;

public interface ShareInjector {
    void injectFenvoVioActivity(FenvoVioActivity fenvoVioActivity);
}
