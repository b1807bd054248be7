/*
 * Observes LiveData of results and passes their content to a callback.
 */
package events

import androidx.lifecycle.Observer
import util.Result

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Result<T>?> {

    override fun onChanged(value: Result<T>?) {
        // If value is null or getContentIfNotHandled returns null, the callback is skipped.
        value?.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}
