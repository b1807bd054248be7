package transform

import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * Backgrounds fill their view, cropped about the centre.
 */
object BackgroundScaling {
    @JvmField
    val TRANSFORMATION = CenterCrop()
}
