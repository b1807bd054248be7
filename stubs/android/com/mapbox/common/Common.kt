// Stand-in for Mapbox Common (com.mapbox.common, shipped with the Mapbox Maps SDK, which the registry does not
// serve): TileStore keeps its tile regions and options in memory and answers every call with success.
package com.mapbox.common

import android.os.Handler
import android.os.Looper
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.ExpectedFactory
import com.mapbox.bindgen.Value
import com.mapbox.geojson.Geometry

fun interface Cancelable {
    fun cancel()
}

object MapboxOptions {
    @JvmStatic
    var accessToken: String = ""
}

enum class NetworkRestriction { NONE, DISALLOW_EXPENSIVE, DISALLOW_ALL }

enum class TileRegionErrorType { CANCELED, DOES_NOT_EXIST, TILESET_DESCRIPTOR, DISK_FULL, OTHER, TILE_COUNT_EXCEEDED }

class TileRegionError(val type: TileRegionErrorType, val message: String) {
    override fun toString() = "TileRegionError(type=$type, message=$message)"
}

class TileRegion(
    val id: String,
    val requiredResourceCount: Long,
    val completedResourceCount: Long,
    val completedResourceSize: Long,
    val expires: java.util.Date? = null,
) {
    override fun toString() = "TileRegion(id=$id, completed=$completedResourceCount/$requiredResourceCount)"
}

class TileRegionLoadProgress(
    val completedResourceCount: Long,
    val completedResourceSize: Long,
    val erroredResourceCount: Long,
    val requiredResourceCount: Long,
    val loadedResourceCount: Long,
    val loadedResourceSize: Long,
)

/** Describes the tilesets of a style and zoom range, as made by OfflineManager.createTilesetDescriptor. */
class TilesetDescriptor(val styleURI: String?, val minZoom: Byte, val maxZoom: Byte)

class TileRegionLoadOptions private constructor(
    val geometry: Geometry?,
    val descriptors: List<TilesetDescriptor>?,
    val metadata: Value?,
    val acceptExpired: Boolean,
    val networkRestriction: NetworkRestriction,
) {
    class Builder {
        private var geometry: Geometry? = null
        private var descriptors: List<TilesetDescriptor>? = null
        private var metadata: Value? = null
        private var acceptExpired = false
        private var networkRestriction = NetworkRestriction.NONE

        fun geometry(geometry: Geometry?) = apply { this.geometry = geometry }
        fun descriptors(descriptors: List<TilesetDescriptor>?) = apply { this.descriptors = descriptors }
        fun metadata(metadata: Value?) = apply { this.metadata = metadata }
        fun acceptExpired(acceptExpired: Boolean) = apply { this.acceptExpired = acceptExpired }
        fun networkRestriction(networkRestriction: NetworkRestriction) = apply { this.networkRestriction = networkRestriction }
        fun build() = TileRegionLoadOptions(geometry, descriptors, metadata, acceptExpired, networkRestriction)
    }
}

fun interface TileRegionCallback {
    fun run(region: Expected<TileRegionError, TileRegion>)
}

fun interface TileRegionsCallback {
    fun run(regions: Expected<TileRegionError, List<TileRegion>>)
}

fun interface TileRegionLoadProgressCallback {
    fun run(progress: TileRegionLoadProgress)
}

/** Keeps regions and options in memory; loading a region completes at once (on the main looper). */
class TileStore private constructor() {
    private val regions = LinkedHashMap<String, TileRegion>()
    private val options = HashMap<String, Value>()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Options are only kept for getOption and nothing here acts on them, whereas the SDK's
     * TileStore applies options such as its disk quota.
     */
    fun setOption(key: String, value: Value) {
        options[key] = value
    }

    fun getOption(key: String): Value? = options[key]

    fun loadTileRegion(
        id: String,
        loadOptions: TileRegionLoadOptions,
        onProgress: TileRegionLoadProgressCallback?,
        callback: TileRegionCallback,
    ): Cancelable {
        var cancelled = false
        // One resource is counted per descriptor and the completed size stays zero, whereas the
        // SDK counts each tile and style resource it fetches, with their bytes. With no
        // descriptors the region completes as 0 of 0.
        val count = (loadOptions.descriptors?.size ?: 0).toLong()
        handler.post {
            if (cancelled) {
                callback.run(ExpectedFactory.createError(TileRegionError(TileRegionErrorType.CANCELED, "Cancelled")))
            } else {
                onProgress?.run(TileRegionLoadProgress(count, 0, 0, count, count, 0))
                val region = TileRegion(id, count, count, 0)
                regions[id] = region
                callback.run(ExpectedFactory.createValue(region))
            }
        }
        return Cancelable { cancelled = true }
    }

    fun getAllTileRegions(callback: TileRegionsCallback) {
        callback.run(ExpectedFactory.createValue(regions.values.toList()))
    }

    fun getTileRegion(id: String, callback: TileRegionCallback) {
        callback.run(lookUp(id))
    }

    fun removeTileRegion(id: String, callback: TileRegionCallback) {
        val found = lookUp(id)
        regions.remove(id)
        callback.run(found)
    }

    fun removeTileRegion(id: String) {
        regions.remove(id)
    }

    private fun lookUp(id: String): Expected<TileRegionError, TileRegion> = regions[id]?.let { ExpectedFactory.createValue<TileRegionError, TileRegion>(it) }
        ?: ExpectedFactory.createError(TileRegionError(TileRegionErrorType.DOES_NOT_EXIST, "Tile region $id does not exist"))

    companion object {
        private var default: TileStore? = null

        @JvmStatic
        fun create(): TileStore = default ?: TileStore().also { default = it }
    }
}
