/*
 * BaseMapActivity casts its generated component to this interface and calls it once to inject a
 * MapActivity.
 */
package maps;

import galsatia.features.maps.view.MapActivity;

public interface MapsInjector {
    void injectMapActivity(MapActivity mapActivity);
}
