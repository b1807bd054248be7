/*
 * Darkens an image for Glide by painting a uniform translucent black over a mutable copy of it.
 * The alpha value decides how dark the result is, and it is part of the cache key and of equality.
 */
package transformations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that lays a translucent black over the image, so light text stays readable on it.
 */
class DarkTint(private val alpha: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        // drawColor blends source-over, so with the default alpha of 64 out of 255 each channel
        // keeps about 75%; for example, 200 becomes about 150.
        Canvas(result).drawColor(Color.argb(alpha, 0, 0, 0))
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("transformations.DarkTint$alpha".toByteArray())
    }

    override fun equals(other: Any?) = other is DarkTint && other.alpha == alpha

    override fun hashCode() = "transformations.DarkTint".hashCode() * 31 + alpha

    companion object {
        @JvmField
        val DEFAULT = DarkTint(64)
    }
}
