/*
 * Adapts a Kotlin function into a LiveData Observer that forwards each value to it. equals and
 * hashCode both go through the wrapped function, so two wrappers around equal functions count as
 * the same observer.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
