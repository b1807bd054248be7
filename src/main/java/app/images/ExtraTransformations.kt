/*
 * Exposes DarkTint.DEFAULT as a static field named background for Java callers.
 */
package app.images

import transformations.DarkTint

object ExtraTransformations {
    @JvmField
    val background = DarkTint.DEFAULT
}
