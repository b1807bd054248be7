/*
 * Guards a one-time fully-drawn report with a single lock. reportFullyDrawnIfReady reports only
 * while pendingCount is zero and not yet finished. runAndClear then marks the callback finished
 * and runs and drops the queued callbacks, so later report attempts do nothing.
 */
package belverix

import java.util.concurrent.Executor

class ExitCallback(private val executor: Executor, private val reportFullyDrawn: () -> Unit) {
    private val lock = Any()
    private val callbacks: MutableList<() -> Unit> = mutableListOf()
    private var pendingCount = 0

    // Accessed with synchronised(lock)
    private var scheduled = false
    private var finished = false
    private val reportRunnable = Runnable { reportFullyDrawnIfReady() }

    fun reportFullyDrawnIfReady() {
        synchronized(lock) {
            scheduled = false
            if (pendingCount == 0 && !finished) {
                reportFullyDrawn()
                runAndClear()
            }
        }
    }

    fun runAndClear() {
        synchronized(lock) {
            finished = true
            // Queued callbacks run while the lock is held.
            for (callback in callbacks) {
                callback()
            }
            callbacks.clear()
        }
    }

    val isFinished: Boolean
        get() = synchronized(lock) { finished }

}
