/*
 * Text view that counts down whole seconds on the main thread and shows them as hours : minutes :
 * seconds. setTimer cancels any pending tick and shows the new value, and startTimer posts the
 * first tick one second later. Each tick decrements, redraws, and then either reschedules itself
 * or stops at zero and calls onFinished. Detaching from the window cancels pending ticks.
 */
package galsatia.pgs.com.galsatia.components.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class UniversalTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    interface Callback {
        fun onFinished()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var callback: Callback? = null
    private var remainingSeconds = 0L

    private val tick = object : Runnable {
        override fun run() {
            remainingSeconds--
            showTime()
            if (remainingSeconds <= 0) {
                remainingSeconds = 0
                callback?.onFinished()
            } else {
                handler.postDelayed(this, 1000L)
            }
        }
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setTimer(seconds: Long) {
        handler.removeCallbacks(tick)
        remainingSeconds = seconds
        showTime()
    }

    fun startTimer() {
        handler.removeCallbacks(tick)
        // With nothing left to count, no tick is posted, so onFinished does not fire.
        if (remainingSeconds > 0) handler.postDelayed(tick, 1000L)
    }

    fun resetTimer() = setTimer(0)

    private fun showTime() {
        // 3725 seconds shows as 1 : 02 : 05. Hours do not wrap, so 100 hours shows as 100.
        text = String.format("%d : %02d : %02d", remainingSeconds / 3600, remainingSeconds / 60 % 60, remainingSeconds % 60)
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(tick)
        super.onDetachedFromWindow()
    }
}
