package transform

import transformations.DarkTint

/**
 * Backgrounds under text are darkened.
 */
object BackgroundOverlay {
    @JvmField
    val TRANSFORMATION = DarkTint.DEFAULT
}
