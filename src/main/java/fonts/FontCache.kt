/*
 * Loads typefaces from app assets and keeps them in a map by path. @Synchronized locks the
 * FontCache object, so each load happens while other callers wait.
 */
package fonts

import android.content.Context
import android.graphics.Typeface

object FontCache {
    private val cache = HashMap<String, Typeface?>()

    @Synchronized
    fun getTypeface(context: Context, fontPath: String): Typeface? =
        cache.getOrPut(fontPath) {
            // A stored null counts as missing for getOrPut, so blank paths, and paths that fail to
            // load, are tried again on every call.
            if (fontPath.isBlank()) null
            else runCatching { Typeface.createFromAsset(context.assets, fontPath) }.getOrNull()
        }
}
