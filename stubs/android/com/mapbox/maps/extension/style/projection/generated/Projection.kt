// Stand-in for com.mapbox.maps.extension.style.projection.generated of the Mapbox Maps SDK (the registry does not
// serve the SDK): the style keeps the projection it was given.
package com.mapbox.maps.extension.style.projection.generated

import com.mapbox.maps.MapboxStyleManager
import com.mapbox.maps.extension.style.layers.properties.generated.ProjectionName

class Projection(val name: ProjectionName)

fun MapboxStyleManager.setProjection(projection: Projection) {
    styleData.projection = projection
}

fun MapboxStyleManager.getProjection(): Projection? = styleData.projection
