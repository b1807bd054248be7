package util

/**
 * Wraps a value posted through LiveData so that it is handled once.
 */
open class Result<out T>(private val data: T?) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            data
        }
    }

    fun peekContent(): T? = data
}
