package app.storage

import android.content.Context
import java.io.IOException
import java.util.Locale

class PhotobookAssets(
    private val applicationContext: Context,
) {

    fun assetUrl(index: Int): String? {
        val language = Locale.getDefault().language
        val names = try {
            applicationContext.assets.list("photobook/$language/")
        } catch (e: IOException) {
            null
        }
        // An index outside the list, or a failed listing, gives null.
        return names?.getOrNull(index)?.let { "file:///android_asset/photobook/$language/$it" }
    }

    /**
     * Returns null rather than zero when the folder lists no files or listing fails.
     */
    fun assetCount(): Int? {
        val language = Locale.getDefault().language
        return try {
            val names = applicationContext.assets.list("photobook/$language/")
            names?.size?.takeIf { it > 0 }
        } catch (e: IOException) {
            null
        }
    }
}
