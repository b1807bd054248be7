package transformation

import transformations.DarkTint

/**
 * The dark tint laid over backgrounds under text.
 */
object TintTransformation {
    @JvmField
    val DEFAULT = DarkTint.DEFAULT
}
