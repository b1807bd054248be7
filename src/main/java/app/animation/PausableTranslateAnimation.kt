/*
 * Moves a view like TranslateAnimation but can freeze partway: while holdPosition is set, each
 * frame moves startTime forward so the elapsed time stays fixed, and the base class then draws the
 * held offset.
 */
package app.animation

import android.view.animation.Transformation
import android.view.animation.TranslateAnimation

class PausableTranslateAnimation(fromXDelta: Float, toXDelta: Float, fromYDelta: Float, toYDelta: Float) : TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta) {

    var elapsedAtHold: Long = 0
    var holdPosition: Boolean = false

    override fun getTransformation(currentTime: Long, outTransformation: Transformation): Boolean {
        // While holding, keep shifting the start time so the elapsed time stays fixed
        if (holdPosition && elapsedAtHold == 0L) {
            elapsedAtHold = currentTime - startTime
        }
        if (holdPosition) {
            startTime = currentTime - elapsedAtHold
        } else {
            // Clearing the captured time lets the next hold record a fresh elapsed value.
            elapsedAtHold = 0
        }
        return super.getTransformation(currentTime, outTransformation)
    }
}
