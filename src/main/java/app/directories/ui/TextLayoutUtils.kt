/*
 * Sets a TextView's text after its layout is computed on a background thread, then reports the
 * resulting line count through a callback on the main thread.
 */
package app.directories.ui

import android.widget.TextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun TextView.setTextWithLineCount(text: String, lineCount: (Int) -> Unit) {
    // start precalculating metrics
    val params = TextViewCompat.getTextMetricsParams(this)
    // The view is held weakly. If it is gone by the time measuring ends, no text is set and the
    // callback is never called.
    val ref = WeakReference(this)
    CoroutineScope(Dispatchers.Default).launch {
        val metrics = PrecomputedTextCompat.create(text, params)
        withContext(Dispatchers.Main) {
            ref.get()?.apply {
                TextViewCompat.setTextMetricsParams(this, metrics.params)
                TextViewCompat.setPrecomputedText(this, metrics)
                lineCount(this.lineCount)
            }
        }
    }
}
