// Stand-in for com.mapbox.maps.plugin.annotation of the Mapbox Maps SDK (the registry does not serve the SDK):
// annotation managers keep their annotations in memory and put their layers (and, when clustered, the cluster
// circle and text layers) into the map's style under the SDK's layer ids.
package com.mapbox.maps.plugin.annotation

import android.graphics.Color
import com.mapbox.bindgen.Value
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.addLayerBelow
import com.mapbox.maps.extension.style.layers.generated.CircleLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer

data class ClusterOptions(
    val circleRadiusExpression: Value? = null,
    val circleRadius: Double = 18.0,
    val textColorExpression: Value? = null,
    val textColor: Int = Color.WHITE,
    val textSizeExpression: Value? = null,
    val textSize: Double = 12.0,
    val textField: Value? = null,
    val clusterRadius: Long = 50,
    val clusterMaxZoom: Long = 14,
    val colorLevels: List<Pair<Int, Int>> = listOf(Pair(0, Color.BLUE)),
    val clusterProperties: HashMap<String, Any>? = null,
)

data class AnnotationSourceOptions(
    val maxZoom: Long = 14,
    val buffer: Long? = null,
    val lineMetrics: Boolean? = null,
    val tolerance: Double? = null,
    val clusterOptions: ClusterOptions? = null,
)

data class AnnotationConfig(
    val belowLayerId: String? = null,
    val layerId: String? = null,
    val sourceId: String? = null,
    val annotationSourceOptions: AnnotationSourceOptions? = null,
)

abstract class Annotation<T>(val id: Long) {
    abstract val geometry: T
    var isDraggable: Boolean = false
}

/** A layer the annotation managers put into the style; the managers keep the annotations themselves. */
class AnnotationLayer(override val layerId: String, private val type: String) : Layer() {
    override fun getType() = type
}

open class AnnotationManagerBase(protected val mapView: MapView, val config: AnnotationConfig?, kind: String, layerType: String) {
    val id: Long = nextId++
    val layerId: String = config?.layerId ?: "mapbox-android-$kind-layer-$id"
    val sourceId: String = config?.sourceId ?: "mapbox-android-$kind-source-$id"

    /**
     * Only layers are added; no source is put into the style under sourceId, whereas the SDK's
     * managers also add a GeoJSON source there.
     */
    init {
        val style = mapView.mapboxMap
        val layers = mutableListOf<Layer>(AnnotationLayer(layerId, layerType))
        config?.annotationSourceOptions?.clusterOptions?.let {
            layers.add(CircleLayer("mapbox-android-cluster-circle-layer-$id", sourceId))
            layers.add(SymbolLayer("mapbox-android-cluster-text-layer-$id", sourceId))
        }
        layers.forEach { layer ->
            if (config?.belowLayerId != null) style.addLayerBelow(layer, config.belowLayerId) else style.addLayer(layer)
        }
    }

    companion object {
        private var nextId = 0L
    }
}

class AnnotationPlugin internal constructor(val mapView: MapView) {
    val annotationManagers = mutableListOf<AnnotationManagerBase>()

    /**
     * Only drops the manager from the list and its layers stay in the style, whereas the SDK's
     * removal also destroys the manager and takes its layers out.
     */
    fun removeAnnotationManager(annotationManager: AnnotationManagerBase) {
        annotationManagers.remove(annotationManager)
    }

    fun cleanup() {
        annotationManagers.clear()
    }
}

val MapView.annotations: AnnotationPlugin get() = getPlugin("MAPBOX_ANNOTATION_PLUGIN_ID") { AnnotationPlugin(this) }
