/*
 * Fade helpers. fadeOut animates alpha to 0 after a delay and then sets the view INVISIBLE or
 * GONE. fadeOutArrows applies one duration and delay, read from integer resources, to both arrows.
 */
package app.widget

import android.graphics.Color
import android.view.View
import android.view.ViewPropertyAnimator
import app.resources2.ResourceIdsSmall

fun fadeOut(view: View, duration: Long, startDelay: Long, invisible: Boolean): ViewPropertyAnimator = view.animate()
        .alpha(0f)
        .setDuration(duration)
        .setStartDelay(startDelay)
        .withEndAction { setVisibilityFromFlag(view, invisible) }

fun setVisibilityFromFlag(view: View, invisible: Boolean) {
    view.visibility = if(invisible) View.INVISIBLE else View.GONE
}

fun fadeOutArrows(leftArrow: View, rightArrow: View, invisible: Boolean = false) {

    val duration = leftArrow.resources.getInteger(ResourceIdsSmall.fadeDuration).toLong()
    val startDelay = leftArrow.resources.getInteger(ResourceIdsSmall.fadeStartDelay).toLong()

    fadeOut(leftArrow, duration, startDelay, invisible)
    fadeOut(rightArrow, duration, startDelay, invisible)

}


fun View.showView() {
    // Alpha is reset here because fadeOut leaves it at 0.
    alpha = 1.0f
    visibility = View.VISIBLE
}

fun alphaToColor(alpha: Float): Int {
    // Returns black with the given opacity. Example: alpha 0.5 gives 127, because 127.5 is
    // truncated.
    return Color.argb((255 * alpha).toInt(), 0, 0, 0)
}
