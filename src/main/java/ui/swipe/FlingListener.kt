/*
 * Reports fast vertical flings to flingMethod, passing 1 for downward (positive velocityY) and 0
 * for upward; slower flings are ignored.
 */
package ui.swipe

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.absoluteValue

class FlingListener(
    private val flingMethod: (Int) -> Unit
) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(
        e1: MotionEvent?, e2: MotionEvent,
        velocityX: Float, velocityY: Float
    ): Boolean {
        var result = false

        // The velocity is truncated to Int first, so 4999.9 px/s becomes 4999 and does not pass.
        if (velocityY.toInt().absoluteValue >= SWIPE_VELOCITY_THRESHOLD) {
            flingMethod(if (velocityY.toInt() > 0) 1 else 0)
            result = super.onFling(e1, e2, velocityX, velocityY)
        }
        return result
    }

    companion object {
        const val SWIPE_VELOCITY_THRESHOLD = 5000
    }
}
