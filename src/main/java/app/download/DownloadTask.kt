package app.download

/**
 * One download of an itinerary ("travel", "mapOffline", ...). The status is its percentage: -1 while idle,
 * 100 when done, below -1 for an error code.
 */
class DownloadTask(val type: String, var isEnabled: Boolean = true) {
    var status: Int = -1
    var isCompleted: Boolean = false
    var isIndeterminate: Boolean = false

    @Transient
    var error: Throwable? = null

    val progress: Int
        get() = status

    val isInProgress: Boolean
        get() = status in 0..99 && !isCompleted

    val isQueued: Boolean
        get() = isEnabled && !isCompleted && status == -1

    val isActive: Boolean
        get() = isInProgress || isQueued

    val isFailed: Boolean
        get() = error != null

    val isNetworkError: Boolean
        get() = error is java.io.IOException

    override fun toString() = "$type status=$status completed=$isCompleted enabled=$isEnabled"

    val isSkipped: Boolean
        get() = !isEnabled
}
