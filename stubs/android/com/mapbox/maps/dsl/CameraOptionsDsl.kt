// Stand-in for com.mapbox.maps.dsl of the Mapbox Maps SDK (the registry does not serve the SDK).
package com.mapbox.maps.dsl

import com.mapbox.maps.CameraOptions

fun cameraOptions(block: CameraOptions.Builder.() -> Unit): CameraOptions = CameraOptions.Builder().apply(block).build()
