/*
 * Thin wrappers over android.util.Log. Many overloads differ only in name. Each one picks a tag
 * (the given tag, the class's simple name, or the default) and a log level. Overloads that take a
 * Throwable log its message together with its stack trace. report and its aliases log at wtf
 * level, and error with sendReport true goes there instead of Log.e.
 */
package logging

import android.util.Log

object Logger {

    @JvmField
    val instance: Logger = this

    /**
     * The tag used by every overload that takes neither a tag nor a class.
     */
    val default: String = "Galsatia"

    fun log(message: String) {
        Log.i(default, message)
    }

    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun log(clazz: Class<*>, message: String) {
        Log.i(clazz.simpleName, message)
    }

    fun log(tag: String, throwable: Throwable?) {
        // The throwable's message becomes the log text, and its stack trace follows it.
        Log.e(tag, throwable?.message, throwable)
    }

    fun log(throwable: Throwable?) {
        Log.e(default, throwable?.message, throwable)
    }

    fun logTagged(clazz: Class<*>, message: String) {
        Log.i(clazz.simpleName, message)
    }

    fun logInfo(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun debug(message: String) {
        Log.d(default, message)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun debug(clazz: Class<*>, message: String) {
        Log.d(clazz.simpleName, message)
    }

    fun logDebug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun d(message: String) {
        Log.d(default, message)
    }

    fun d(clazz: Class<*>, message: String) {
        Log.d(clazz.simpleName, message)
    }

    fun warn(clazz: Class<*>, message: String) {
        Log.w(clazz.simpleName, message)
    }

    fun warning(clazz: Class<*>, message: String) {
        Log.w(clazz.simpleName, message)
    }

    fun error(message: String) {
        Log.e(default, message)
    }

    fun error(clazz: Class<*>, message: String) {
        Log.e(clazz.simpleName, message)
    }

    fun error(throwable: Throwable?) {
        Log.e(default, throwable?.message, throwable)
    }

    /**
     * With sendReport true the given tag is dropped, and the throwable is logged by report under
     * the default tag at wtf level.
     */
    fun error(tag: String, throwable: Throwable?, sendReport: Boolean = false) {
        if (sendReport) report(throwable) else Log.e(tag, throwable?.message, throwable)
    }

    fun e(throwable: Throwable?) {
        Log.e(default, throwable?.message, throwable)
    }

    /**
     * A null tag falls back to the default. For example, task 3 and asset 9 log "task 3, asset 9:
     * " followed by the throwable's message.
     */
    fun e(taskId: Long, tag: String?, assetId: Long, throwable: Throwable?) {
        Log.e(tag ?: default, "task $taskId, asset $assetId: ${throwable?.message}", throwable)
    }

    fun logError(throwable: Throwable?) {
        Log.e(default, throwable?.message, throwable)
    }

    fun logError(tag: String, throwable: Throwable?) {
        Log.e(tag, throwable?.message, throwable)
    }

    fun logError(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun logException(throwable: Throwable?) {
        Log.e(default, throwable?.message, throwable)
    }

    fun logException(tag: String, throwable: Throwable?) {
        Log.e(tag, throwable?.message, throwable)
    }

    fun logThrowable(throwable: Throwable?) {
        Log.e(default, throwable?.message, throwable)
    }

    /**
     * Depending on system settings, Log.wtf can end the process, not just write a log line.
     */
    fun report(throwable: Throwable?) {
        Log.wtf(default, throwable?.message, throwable)
    }

    /**
     * reportError, reportException and recordException all delegate to report, so the three behave
     * the same.
     */
    fun reportError(throwable: Throwable?) {
        report(throwable)
    }

    fun reportException(throwable: Throwable?) {
        report(throwable)
    }

    fun recordException(throwable: Throwable?) {
        report(throwable)
    }

    /**
     * A nested object whose single logError behaves like Logger.logError(tag, throwable).
     */
    object LogTree {
        fun logError(tag: String, throwable: Throwable?) {
        Log.e(tag, throwable?.message, throwable)
    }
    }
}
