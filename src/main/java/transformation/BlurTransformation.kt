/*
 * Blurs an image for Glide by downscaling and upscaling it. The factor is part of the cache key,
 * equals and hashCode, so each blur strength is cached separately.
 */
package transformation

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that blurs the image by scaling it down and back up with filtering.
 */
class BlurTransformation(private val factor: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Each side is divided by factor and kept at 1 px or more. With factor 8, for example, an
        // 800×600 image becomes 100×75 and is then stretched back to the source size with
        // filtering; outWidth and outHeight are ignored.
        val small = Bitmap.createScaledBitmap(
            toTransform,
            (toTransform.width / factor).coerceAtLeast(1),
            (toTransform.height / factor).coerceAtLeast(1),
            true
        )
        return Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("transformation.BlurTransformation$factor".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.factor == factor

    override fun hashCode() = "transformation.BlurTransformation".hashCode() * 31 + factor

    companion object {
        @JvmField
        val DEFAULT = BlurTransformation(8)
    }
}
