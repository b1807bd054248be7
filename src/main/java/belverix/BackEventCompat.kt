/*
 * Holds an immutable snapshot of a back gesture, built either from raw values or from a platform
 * BackEvent read through Api34Impl. Only progress and swipeEdge are exposed; the touch coordinates
 * appear only in toString.
 */
package belverix

import android.window.BackEvent

class BackEventCompat {
    private val mTouchX: Float
    private val mTouchY: Float
    private val mProgress: Float
    private val mSwipeEdge: Int

    val progress: Float
        get() = mProgress

    val swipeEdge: Int
        get() = mSwipeEdge

    constructor(
        touchX: Float,
        touchY: Float,
        progress: Float,
        swipeEdge: Int
    ) {
        mTouchX = touchX
        mTouchY = touchY
        mProgress = progress
        mSwipeEdge = swipeEdge
    }

    /**
     * android.window.BackEvent exists from API 34, so this constructor applies only on API 34 and
     * newer.
     */
    constructor(backEvent: BackEvent) : this(
        Api34Impl.touchX(backEvent),
        Api34Impl.touchY(backEvent),
        Api34Impl.progress(backEvent),
        Api34Impl.swipeEdge(backEvent)
    )

    override fun toString(): String {
        return ("BackEventCompat{" +
                "touchX=" + mTouchX +
                ", touchY=" + mTouchY +
                ", progress=" + mProgress +
                ", swipeEdge=" + mSwipeEdge +
                '}')
    }

    companion object
}
