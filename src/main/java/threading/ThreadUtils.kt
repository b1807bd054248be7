/*
 * True when the calling thread's looper is the main looper.
 */
package threading

import android.os.Looper

object ThreadUtils {
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
