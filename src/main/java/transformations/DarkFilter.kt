/*
 * Darkens an image for Glide by multiplying each RGB channel by a fixed factor through a colour
 * matrix, leaving alpha unchanged. The factor is part of the cache key, equals and hashCode, so
 * each factor is cached separately.
 */
package transformations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that scales the image's colours down by a factor, darkening it evenly.
 */
class DarkFilter(private val factor: Float) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The output bitmap comes from Glide's pool at the source size; outWidth and outHeight are
        // ignored.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            // With the default factor 0.8, a channel value of 200 becomes 160.
            colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setScale(factor, factor, factor, 1f) })
        }
        Canvas(result).drawBitmap(toTransform, 0f, 0f, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("transformations.DarkFilter$factor".toByteArray())
    }

    override fun equals(other: Any?) = other is DarkFilter && other.factor == factor

    override fun hashCode() = "transformations.DarkFilter".hashCode() * 31 + factor.hashCode()

    companion object {
        @JvmField
        val DEFAULT = DarkFilter(0.8f)
    }
}
