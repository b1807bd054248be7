/*
 * Shares one CenterCrop transformation, exposed as a static field for Java callers.
 */
package app.images

import com.bumptech.glide.load.resource.bitmap.CenterCrop

object BaseTransformations {
    @JvmField
    val background = CenterCrop()
}
