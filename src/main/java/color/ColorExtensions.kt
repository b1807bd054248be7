/*
 * Lets a color Int ask ColorUtils whether it counts as light.
 */
package color

import app.util.ColorUtils

fun Int.isLight(): Boolean = ColorUtils.isLight(this)
