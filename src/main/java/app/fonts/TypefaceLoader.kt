/*
 * Loads a typeface from the app's assets by path, returning null for a blank path or when loading
 * throws, such as for a missing file.
 */
package app.fonts

import android.content.Context
import android.graphics.Typeface

object TypefaceLoader {

    fun load(context: Context, fontPath: String): Typeface? =
        if (fontPath.isBlank()) null
        else runCatching { Typeface.createFromAsset(context.assets, fontPath) }.getOrNull()
}
