/*
 * An interface with one method through which an InspirationsActivity is handed over for injection.
 */
package app.overlays;

import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity;

public interface OverlaysInjector {
    void injectInspirationsActivity(InspirationsActivity inspirationsActivity);
}
