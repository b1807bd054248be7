// Stand-in for the offline API of the Mapbox Maps SDK (com.mapbox.maps.OfflineManager and style packs; the
// registry does not serve the SDK): style packs are kept in memory and every load succeeds.
package com.mapbox.maps

import android.os.Handler
import android.os.Looper
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.ExpectedFactory
import com.mapbox.bindgen.Value
import com.mapbox.common.Cancelable
import com.mapbox.common.TilesetDescriptor

enum class GlyphsRasterizationMode { NO_GLYPHS_RASTERIZED_LOCALLY, IDEOGRAPHS_RASTERIZED_LOCALLY, ALL_GLYPHS_RASTERIZED_LOCALLY }

enum class StylePackErrorType { CANCELED, DOES_NOT_EXIST, DISK_FULL, OTHER }

class StylePackError(val type: StylePackErrorType, val message: String) {
    override fun toString() = "StylePackError(type=$type, message=$message)"
}

class StylePack(
    val styleURI: String,
    val glyphsRasterizationMode: GlyphsRasterizationMode,
    val requiredResourceCount: Long,
    val completedResourceCount: Long,
    val completedResourceSize: Long,
) {
    override fun toString() = "StylePack(styleURI=$styleURI, completed=$completedResourceCount/$requiredResourceCount)"
}

class StylePackLoadProgress(
    val completedResourceCount: Long,
    val completedResourceSize: Long,
    val erroredResourceCount: Long,
    val requiredResourceCount: Long,
    val loadedResourceCount: Long,
    val loadedResourceSize: Long,
)

class StylePackLoadOptions private constructor(
    val glyphsRasterizationMode: GlyphsRasterizationMode?,
    val metadata: Value?,
    val acceptExpired: Boolean,
) {
    class Builder {
        private var glyphsRasterizationMode: GlyphsRasterizationMode? = null
        private var metadata: Value? = null
        private var acceptExpired = false

        fun glyphsRasterizationMode(mode: GlyphsRasterizationMode?) = apply { glyphsRasterizationMode = mode }
        fun metadata(metadata: Value?) = apply { this.metadata = metadata }
        fun acceptExpired(acceptExpired: Boolean) = apply { this.acceptExpired = acceptExpired }
        fun build() = StylePackLoadOptions(glyphsRasterizationMode, metadata, acceptExpired)
    }
}

class TilesetDescriptorOptions private constructor(val styleURI: String, val minZoom: Byte, val maxZoom: Byte) {
    class Builder {
        private var styleURI = ""
        private var minZoom: Byte = 0
        private var maxZoom: Byte = 16

        fun styleURI(styleURI: String) = apply { this.styleURI = styleURI }
        fun minZoom(minZoom: Byte) = apply { this.minZoom = minZoom }
        fun maxZoom(maxZoom: Byte) = apply { this.maxZoom = maxZoom }
        fun build() = TilesetDescriptorOptions(styleURI, minZoom, maxZoom)
    }
}

fun interface StylePackCallback {
    fun run(stylePack: Expected<StylePackError, StylePack>)
}

fun interface StylePackLoadProgressCallback {
    fun run(progress: StylePackLoadProgress)
}

fun interface StylePacksCallback {
    fun run(stylePacks: Expected<StylePackError, List<StylePack>>)
}

class OfflineManager {
    private val handler = Handler(Looper.getMainLooper())

    fun createTilesetDescriptor(options: TilesetDescriptorOptions) =
        TilesetDescriptor(options.styleURI, options.minZoom, options.maxZoom)

    /**
     * No tiles or resources are fetched here, unlike the SDK, which downloads the style's
     * resources: the posted block reports one fixed progress step and stores a pack of one
     * resource with size zero.
     */
    fun loadStylePack(
        styleURI: String,
        loadOptions: StylePackLoadOptions,
        onProgress: StylePackLoadProgressCallback?,
        callback: StylePackCallback,
    ): Cancelable {
        var cancelled = false
        handler.post {
            if (cancelled) {
                callback.run(ExpectedFactory.createError(StylePackError(StylePackErrorType.CANCELED, "Cancelled")))
            } else {
                onProgress?.run(StylePackLoadProgress(1, 0, 0, 1, 1, 0))
                val pack = StylePack(styleURI, loadOptions.glyphsRasterizationMode
                    ?: GlyphsRasterizationMode.IDEOGRAPHS_RASTERIZED_LOCALLY, 1, 1, 0)
                stylePacks[styleURI] = pack
                callback.run(ExpectedFactory.createValue(pack))
            }
        }
        return Cancelable { cancelled = true }
    }

    fun loadStylePack(styleURI: String, loadOptions: StylePackLoadOptions, callback: StylePackCallback): Cancelable =
        loadStylePack(styleURI, loadOptions, null, callback)

    fun getStylePack(styleURI: String, callback: StylePackCallback) {
        callback.run(lookUp(styleURI))
    }

    fun getAllStylePacks(callback: StylePacksCallback) {
        callback.run(ExpectedFactory.createValue(stylePacks.values.toList()))
    }

    fun removeStylePack(styleURI: String, callback: StylePackCallback) {
        val found = lookUp(styleURI)
        stylePacks.remove(styleURI)
        callback.run(found)
    }

    fun removeStylePack(styleURI: String) {
        stylePacks.remove(styleURI)
    }

    private fun lookUp(styleURI: String): Expected<StylePackError, StylePack> =
        stylePacks[styleURI]?.let { ExpectedFactory.createValue<StylePackError, StylePack>(it) }
            ?: ExpectedFactory.createError(StylePackError(StylePackErrorType.DOES_NOT_EXIST, "Style pack $styleURI does not exist"))

    /**
     * These packs live in process memory and vanish with the process, while the SDK's tile store
     * keeps style packs on disk across app restarts.
     */
    companion object {
        /** Style packs live in the shared tile store, so every OfflineManager sees the same ones. */
        private val stylePacks = LinkedHashMap<String, StylePack>()
    }
}
